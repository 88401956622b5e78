/*
 * Request that sends only the common base fields, with nothing added.
 */
package com.valmetec.scan.entity.networkmodel;

import com.valmetec.scan.entity.base.BaseRequest;

public class GetNewVersionRequest extends BaseRequest {
}
