/*
 * Shows local images as a grid of square thumbnails and keeps track of the user's selection.
 * refresh supplies the images, and getView builds each cell and marks it from mSelectImages. Each
 * cell wires two clicks: the select icon toggles selection through checkedImage, and the cell
 * itself reports to the item-click listener. Every selection change goes to the select listener
 * with the new count, and getSelectImages returns the selection list itself.
 */
package com.zx.imoa.Tools.image.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zx.imoa.R;
import com.zx.imoa.Tools.image.entry.Image;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ToastUtils;
import com.zx.imoa.Utils.glide.GlideUtil;

import java.util.ArrayList;

public class PhotoAdapter extends BaseAdapter {
    private static final int TYPE_IMAGE = 2;

    private Context context;
    private ArrayList<Image> mImages;
    private ArrayList<Image> mSelectImages;
    private boolean isSingle;
    private int mMaxCount;

    private OnImageSelectListener mSelectListener;
    private OnItemClickListener mItemClickListener;
    private LayoutInflater mInflater;
    private int width = 0;

    /**
     * Tiles are a third of the screen width. mSelectImages starts empty, while mImages stays null
     * until refresh, so getCount returns 0 before then.
     */
    public PhotoAdapter(Context context, int maxSelectCount, boolean isSingle) {
        this.mSelectImages = new ArrayList<>();
        this.context = context;
        this.isSingle = isSingle;
        this.mMaxCount = maxSelectCount;
        mInflater = LayoutInflater.from(context);
        width = CommonUtils.getScreenWidth(context) / 3;
    }

    @Override
    public int getCount() {
        return getImageCount();
    }

    private int getImageCount() {
        return mImages == null ? 0 : mImages.size();
    }

    @Override
    public Object getItem(int position) {
        return mImages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_IMAGE;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Each call inflates a fresh cell and holder instead of reusing convertView, so the holder
        // captured by the listeners belongs to this cell alone.
        final ViewHolder holder = new ViewHolder();
        convertView = mInflater.inflate(R.layout.adapter_images_item, null);
        holder.ivImage = (ImageView) convertView.findViewById(R.id.iv_image);
        holder.ivSelectIcon = (ImageView) convertView.findViewById(R.id.iv_select);
        holder.ivMasking = (ImageView) convertView.findViewById(R.id.iv_masking);

        ViewGroup.LayoutParams params = holder.ivImage.getLayoutParams();
        params.width = width;
        params.height = width;
        holder.ivImage.setLayoutParams(params);

        final Image image = getImage(position);
        GlideUtil.getImageFromFile(context, holder.ivImage, image.getPath(), 0.8f);
        // Selection is tested with List.contains, so it follows Image's equals.
        setItemSelect(holder, mSelectImages.contains(image));

        holder.ivSelectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image is looked up again by position at click time, from whatever mImages
                // holds then.
                final Image image = getImage(position);
                checkedImage(holder, image);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Image image = getImage(position);
                if (mItemClickListener != null) {
                    mItemClickListener.OnItemClick(image, position);
                }
            }
        });

        return convertView;
    }

    /**
     * A selected image is removed. Otherwise an image is added only while the count is below
     * mMaxCount. With mMaxCount 9 and nine images selected, a tenth tap shows the limit toast and
     * changes nothing. A mMaxCount of 0 or less lets no image be selected.
     */
    private void checkedImage(ViewHolder holder, Image image) {
        if (mSelectImages.contains(image)) {
            unSelectImage(image);
            setItemSelect(holder, false);
        } else if (mSelectImages.size() < mMaxCount){
            selectImage(image);
            setItemSelect(holder, true);
        } else {
            ToastUtils.getInstance().showLongToast("最多选择"+mMaxCount+"张图片");
        }
    }

    /**
     * The listener receives the count after removal.
     */
    private void unSelectImage(Image image) {
        mSelectImages.remove(image);
        if (mSelectListener != null) {
            mSelectListener.OnImageSelect(image, false, mSelectImages.size());
        }
    }

    /**
     * The listener receives the count after the addition, for example 3 when the third image is
     * picked.
     */
    private void selectImage(Image image) {
        mSelectImages.add(image);
        if (mSelectListener != null) {
            mSelectListener.OnImageSelect(image, true, mSelectImages.size());
        }
    }

    /**
     * Selected cells get the selected icon and a mask alpha of 0.5; unselected cells get 0.2.
     */
    private void setItemSelect(ViewHolder holder, boolean isChecked) {
        if (isChecked) {
            holder.ivSelectIcon.setImageResource(R.mipmap.icon_selected);
            holder.ivMasking.setAlpha(0.5f);
        } else {
            holder.ivSelectIcon.setImageResource(R.mipmap.icon_un_select);
            holder.ivMasking.setAlpha(0.2f);
        }
    }

    /**
     * Full means one image in single mode, or exactly mMaxCount images when mMaxCount is positive.
     * A mMaxCount of 0 never counts as full here.
     */
    private boolean isFull() {
        if (isSingle && mSelectImages.size() == 1) {
            return true;
        }
        if (mMaxCount > 0 && mSelectImages.size() == mMaxCount) {
            return true;
        }
        return false;
    }

    private Image getImage(int position) {
        return mImages.get(position);
    }

    /**
     * Returns the list the adapter itself uses, so a caller's changes to it alter the selection
     * shown on the next redraw.
     */
    public ArrayList<Image> getSelectImages() {
        return mSelectImages;
    }

    public ArrayList<Image> getData() {
        return mImages;
    }

    /**
     * Keeps the given list by reference and redraws. The selection is not cleared, so images equal
     * to earlier picks stay marked.
     */
    public void refresh(ArrayList<Image> images) {
        this.mImages = images;
        notifyDataSetChanged();
    }

    public void setOnImageSelectListener(OnImageSelectListener listener) {
        this.mSelectListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public static class ViewHolder {
        ImageView ivImage;
        ImageView ivSelectIcon;
        ImageView ivMasking;
    }

    public interface OnImageSelectListener {
        void OnImageSelect(Image image, boolean isSelect, int selectCount);
    }

    public interface OnItemClickListener {
        void OnItemClick(Image image, int position);
    }
}
