// 替身：GalleryFinal 1.4.x (cn.finalteam.galleryfinal) 的 FunctionConfig：打开选图页时的设置。
// 本替身的选图页没有拍照、预览和编辑，相应开关只记下不用。
package cn.finalteam.galleryfinal;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FunctionConfig {
    private final List<String> mSelected;
    private final int mMaxSize;

    private FunctionConfig(Builder builder) {
        mSelected = builder.mSelected;
        mMaxSize = builder.mMaxSize;
    }

    /** 打开时已选中的图片路径 */
    List<String> getSelected() {
        return mSelected;
    }

    int getMaxSize() {
        return mMaxSize;
    }

    public static class Builder {
        private final List<String> mSelected = new ArrayList<>();
        private int mMaxSize;

        public Builder setSelected(Collection<PhotoInfo> selected) {
            // 只记路径：没有路径的（如列表里的“添加”占位项）不算
            if (selected != null) {
                for (PhotoInfo info : selected) {
                    if (info != null && info.getPhotoPath() != null) {
                        mSelected.add(info.getPhotoPath());
                    }
                }
            }
            return this;
        }

        public Builder setMutiSelectMaxSize(int maxSize) {
            mMaxSize = maxSize;
            return this;
        }

        public Builder setEnableCamera(boolean enable) {
            return this;
        }

        public Builder setEnablePreview(boolean enable) {
            return this;
        }

        public Builder setEnableEdit(boolean enable) {
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}
