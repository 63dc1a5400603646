/*
 * Holds one folder's name, its image items and a separately kept count.
 */
package cn.telravio.app.wklib4a.utils.camera;

import java.util.List;

/**
 * 文件夹实体
 */
public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList;
}
