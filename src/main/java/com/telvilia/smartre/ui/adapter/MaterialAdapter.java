/*
 * Shows materials as rows with a picture, name, brand, model and warranty date, and tapping a row
 * opens MaterialDetailActivity for that material's id. Binding aligns the three title labels,
 * shows 暂无 for any empty field, and falls back to a placeholder image when no picture URL is set.
 * setDatas swaps in the caller's list and addDatas appends to the current one; both refresh every
 * row.
 */
package com.telvilia.smartre.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.MaterialListBean;
import com.telvilia.smartre.ui.activity.MaterialDetailActivity;
import com.telvilia.smartre.utils.PicLoadUtils;
import com.telvilia.smartre.utils.UIUtils;
import com.telvilia.smartre.views.AlignmentTextView;

import java.util.ArrayList;
import java.util.List;

public class MaterialAdapter extends RecyclerView.Adapter<MaterialAdapter.ViewHolder> {

    /**
     * Starts empty so getItemCount works before any data arrives.
     */
    private List<MaterialListBean.DataBean.RowsBean> mDatas = new ArrayList<>();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_material, null);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        //以保修期标题的宽度对齐各标题
        holder.mAtvItemMaterialBrand.setTitleWidth(holder.mAtvItemMaterialPeriod);
        holder.mAtvItemMaterialModel.setTitleWidth(holder.mAtvItemMaterialPeriod);
        // The period title is also given its own width, so all three titles end up as wide as the
        // warranty title.
        holder.mAtvItemMaterialPeriod.setTitleWidth(holder.mAtvItemMaterialPeriod);

        final MaterialListBean.DataBean.RowsBean data = mDatas.get(position);
        // Captured as final for the click listener below; a recycled row gets a new listener with
        // the new id on its next bind.
        final Long materialId = data.getMaterialId();
        String materialName = data.getMaterialName();
        String materialBrand = data.getMaterialBrand();
        String materialModel = data.getMaterialModel();
        String materialWarrantyDate = data.getMaterialWarrantyDate();
        String materialPicUrl = data.getMaterialPic();

        // TextUtils.isEmpty treats both null and empty strings as missing, so either one shows 暂无.
        if (!TextUtils.isEmpty(materialName)) {
            holder.mTvItemMaterialName.setText(materialName);
        } else {
            holder.mTvItemMaterialName.setText("暂无");
        }
        if (!TextUtils.isEmpty(materialBrand)) {
            holder.mTvItemMaterialBrand.setText(materialBrand);
        } else {
            holder.mTvItemMaterialBrand.setText("暂无");
        }
        if (!TextUtils.isEmpty(materialModel)) {
            holder.mTvItemMaterialModel.setText(materialModel);
        } else {
            holder.mTvItemMaterialModel.setText("暂无");
        }
        if (!TextUtils.isEmpty(materialWarrantyDate)) {
            // The warranty text is shown with 截止 appended, so a value D is displayed as D截止.
            holder.mTvItemMaterialPeriod.setText(materialWarrantyDate+"截止");
        } else {
            holder.mTvItemMaterialPeriod.setText("暂无");
        }

        if (!TextUtils.isEmpty(materialPicUrl)) {
            // CENTER is set only on this branch; the placeholder branch leaves whatever scale type
            // the recycled view already has.
            holder.mIvItemMaterialImage.setScaleType(ImageView.ScaleType.CENTER);
            PicLoadUtils.loadSquarePic(UIUtils.getContext(), materialPicUrl, holder.mIvItemMaterialImage);
        } else {
            //占位
            holder.mIvItemMaterialImage.setImageResource(R.drawable.image_no_data);
        }
        holder.mLlItemMaterial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UIUtils.getContext(), MaterialDetailActivity.class);
                intent.putExtra("materialId", materialId);
                // The NEW_TASK flag lets startActivity succeed even when the context from
                // UIUtils.getContext() is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                UIUtils.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Keeps the given list by reference instead of copying it, so changes the caller makes to it
     * later show up on the next notify.
     */
    public void setDatas(List<MaterialListBean.DataBean.RowsBean> rowsBeanList) {
        this.mDatas = rowsBeanList;
        notifyDataSetChanged();
    }

    /**
     * Appends into whichever list is current, which after setDatas is the caller's own list.
     */
    public void addDatas(List<MaterialListBean.DataBean.RowsBean> rowsBeanList) {
        this.mDatas.addAll(rowsBeanList);
        notifyDataSetChanged();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.ll_item_material)
        LinearLayout mLlItemMaterial;
        @Bind(R.id.iv_item_material_image)
        ImageView mIvItemMaterialImage;
        @Bind(R.id.tv_item_material_name)
        TextView mTvItemMaterialName;
        @Bind(R.id.tv_item_material_brand)
        TextView mTvItemMaterialBrand;
        @Bind(R.id.tv_item_material_model)
        TextView mTvItemMaterialModel;
        @Bind(R.id.tv_item_material_period)
        TextView mTvItemMaterialPeriod;
        @Bind(R.id.atv_item_material_brand)
        AlignmentTextView mAtvItemMaterialBrand;
        @Bind(R.id.atv_item_material_model)
        AlignmentTextView mAtvItemMaterialModel;
        @Bind(R.id.atv_item_material_period)
        AlignmentTextView mAtvItemMaterialPeriod;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills every @Bind field from the inflated item, so the fields can be used as soon as
            // the holder exists.
            ButterKnife.bind(this, itemView);
        }
    }

}
