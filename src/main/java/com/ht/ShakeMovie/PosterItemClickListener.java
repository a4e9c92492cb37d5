package com.ht.ShakeMovie;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.ht.ShakeMovie.model.Auth;
import com.ht.ShakeMovie.popup.GalleryDialog;

import java.util.ArrayList;

// 点击海报项打开预览
final class PosterItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    private final String movieTitle;

    PosterItemClickListener(MovieIntroPosterActivity activity, String movieTitle) {
        this.activity = activity;
        this.movieTitle = movieTitle;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The adapter must hold Auth items; the tapped item decides between playback and the
        // gallery.
        Auth auth = (Auth)activity.adapter.getItem(position);
        if(auth.isComplete()) {
            // 完整视频直接播放
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(Uri.parse(auth.videoUrl), "video/*");
            activity.startActivity(intent);
        } else if(auth.largeUrl != null && auth.largeUrl != null){
            // 去掉列表末尾的视频项，再打开海报浏览
            ArrayList allItems = new ArrayList(activity.adapter.getItems());
            // Trailing complete items are stripped from a copy, leaving the adapter untouched. The
            // tapped item is not complete, so every removed index is above position, and position
            // still points at the same item.
            while (((Auth) allItems.get(allItems.size() - 1)).isComplete()) {
                allItems.remove(allItems.size() - 1);
            }
            GalleryDialog.showGallery(activity, allItems, position, movieTitle);
        }
    }

    final MovieIntroPosterActivity activity;
}
