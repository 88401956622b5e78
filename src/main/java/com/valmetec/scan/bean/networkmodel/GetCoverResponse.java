/*
 * Cover image URL, delay in seconds, skip-button flag and an image link.
 */
package com.valmetec.scan.bean.networkmodel;

public class GetCoverResponse {
    public String imageUrl;
    public double delaySeconds;
    public boolean showSkipButton;
    public String imageLink;
}
