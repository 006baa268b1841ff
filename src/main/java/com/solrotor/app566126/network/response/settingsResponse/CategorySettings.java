/*
 * Read-only view of the category screen's settings, with one getter per field. No setter or
 * constructor assigns the fields, so they get values only from reflective JSON parsing. Any key
 * missing from the JSON leaves its getter returning null.
 */
package com.solrotor.app566126.network.response.settingsResponse;

/** How the category screen looks: layout, columns, image style and colours. */
public class CategorySettings {
    /**
     * The Integer flags are boxed, so unboxing a null one into an int throws. Compare them as
     * objects or null-check them first.
     */
    private Integer showSearchInHeader;
    private Integer columnCount;
    private Integer showCategoryImage;
    private Integer showCenterCrop;
    private String layout;
    private String imageRatio;
    private String imageShape;
    private ColorObject backgroundColorObject;
    private ColorObject textColorObject;
    private ColorObject imageOverlayColorObject;
    private ColorObject tileBackColorObject;

    public Integer getShowSearchInHeader() { return showSearchInHeader; }
    public Integer getColumnCount() { return columnCount; }
    public Integer getShowCategoryImage() { return showCategoryImage; }
    public Integer getShowCenterCrop() { return showCenterCrop; }
    public String getLayout() { return layout; }
    public String getImageRatio() { return imageRatio; }
    public String getImageShape() { return imageShape; }
    public ColorObject getBackgroundColorObject() { return backgroundColorObject; }
    public ColorObject getTextColorObject() { return textColorObject; }
    public ColorObject getImageOverlayColorObject() { return imageOverlayColorObject; }
    public ColorObject getTileBackColorObject() { return tileBackColorObject; }
}
