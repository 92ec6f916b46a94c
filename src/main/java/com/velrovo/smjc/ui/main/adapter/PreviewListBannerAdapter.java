/*
 * Gives the banner library an untyped item list and makes one full-size, center-cropped ImageView
 * page per item. Glide loads each item's yuantu image into its page.
 */
package com.velrovo.smjc.ui.main.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velrovo.smjc.model.response.AlbumDetail;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * Banner pages of PreviewListActivity: one center-cropped image per uploaded album item. The
 * screen reads the items back with getData(position), getDatas()/datas and getRealCount().
 */
public class PreviewListBannerAdapter extends BannerAdapter<Object, PreviewListBannerAdapter.PreviewHolder> {

    public PreviewListBannerAdapter() {
        // Passes null as the initial list, so the adapter holds no items until a list is set on
        // it.
        super(null);
    }

    @Override
    public PreviewHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new PreviewHolder(imageView);
    }

    @Override
    public void onBindView(PreviewHolder holder, Object data, int position, int size) {
        // Every entry must be an AlbumDetail; any other type throws ClassCastException here.
        AlbumDetail item = (AlbumDetail) data;
        Glide.with(holder.imageView).load(item.getYuantu()).into(holder.imageView);
    }

    @Override
    public AlbumDetail getData(int position) {
        // Narrows the base class's Object item to AlbumDetail for the screen, under the same cast
        // rule.
        return (AlbumDetail) super.getData(position);
    }

    public List<Object> getDatas() {
        // Returns the base class's own list, not a copy, so changes made through it show in the
        // adapter.
        return mDatas;
    }

    public static class PreviewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        PreviewHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
