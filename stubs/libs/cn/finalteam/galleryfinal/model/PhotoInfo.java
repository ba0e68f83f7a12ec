// 替身：GalleryFinal 1.4.x (cn.finalteam.galleryfinal.model) 的 PhotoInfo：一张图片的 id 和路径，按路径判等。
package cn.finalteam.galleryfinal.model;

import android.text.TextUtils;

import java.io.Serializable;

public class PhotoInfo implements Serializable {
    private int photoId;
    private String photoPath;

    public int getPhotoId() {
        return photoId;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PhotoInfo && TextUtils.equals(photoPath, ((PhotoInfo) o).photoPath);
    }

    @Override
    public int hashCode() {
        return photoPath == null ? 0 : photoPath.hashCode();
    }
}
