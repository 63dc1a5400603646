/*
 * Serializable record of one image: its id, its width and height kept as strings, thumbnail and
 * full paths, and a selection flag that starts false.
 */
package cn.telravio.app.wklib4a.utils.camera;

import java.io.Serializable;

/**
 * 图片实体
 */
public class ImageItem implements Serializable {
    public String width;
    public String height;
    public String imageId;
    public String thumbnailPath;
    public String imagePath;
    public boolean isSelected = false;
}
