/*
 * Base request parameters plus one string field, screenWith, for the cover.
 */
package com.valmetec.scan.bean.networkmodel;

import com.valmetec.scan.bean.base.BaseRequest;

public class GetCoverRequest extends BaseRequest{
   public String screenWith;
}
