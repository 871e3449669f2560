/*
 * Pairs a url String with a SmartImageView in two public fields.
 */
package com.belberix.shnews.home.bean;

import com.SuzhouNews.image.SmartImageView;

public class ImageContent {
    public String url;
    public SmartImageView smartImageView;
}
