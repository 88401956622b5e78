/*
 * Response that holds only the URL of a cover image.
 */
package com.valmetec.scan.entity.networkmodel;

public class GetCoverResponse {
    public String imageUrl;
}
