/*
 * Shows each MasterProductVo from the inherited dataList as one row of the item_master layout in a
 * paging recycler list. onCreateViewHolders inflates a row and wraps it in a MasterHolder, which
 * looks up its five views once. onBindViewHolders then fills those views from the record at the
 * given position. The record's open flag decides whether the seat count and its tag are shown.
 */
package com.jalnevan.app.master.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnevan.app.api.vo.MasterProductVo;
import com.jalnevan.app.base.util.GlideUtils;
import com.jalnevan.app.master.R;
import com.jalnevan.app.services.ui.adapter.RefreshLoadMoreRecyclerAdapter;
import com.jalnevan.app.services.widget.RefreshLoadRecyclerView;

public class MasterAdapter extends RefreshLoadMoreRecyclerAdapter<MasterProductVo> {


    public MasterAdapter(Context context, RefreshLoadRecyclerView recyclerView) {
        super(context, recyclerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolders(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params while leaving the RecyclerView to add the row itself.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_master, parent, false);
        return new MasterHolder(inflate);
    }

    @Override
    public void onBindViewHolders(RecyclerView.ViewHolder holder, int position) {
        // Positions past the end of dataList, null records and holders of another type are
        // skipped, so that row's views keep whatever they showed before.
        if (holder != null && position < dataList.size() && dataList.get(position) != null && holder instanceof MasterHolder) {
            MasterHolder masterHolder = (MasterHolder) holder;
            MasterProductVo masterProductVo = dataList.get(position);
            if (masterProductVo != null){
                String imgUrl = masterProductVo.getImgUrl();
                Integer num = masterProductVo.getNum();
                String themeName = masterProductVo.getThemeName();
                String themeDesc = masterProductVo.getThemeDesc();
                Boolean openTime = masterProductVo.getOpenTime();
                masterHolder.title.setText(themeName);
                masterHolder.des.setText(themeDesc);
                // An open record shows the tag and its seat count, e.g. num 12 gives "12席" and a
                // null num gives "0席"; a closed record hides the tag and shows the closing string
                // instead.
                if (openTime){
                    masterHolder.numberTag.setVisibility(View.VISIBLE);
                    masterHolder.number.setText(num != null ? num.toString() + "席" : "0席");
                }else {
                    masterHolder.numberTag.setVisibility(View.GONE);
                    masterHolder.number.setText(R.string.closing);
                }
                GlideUtils.into(context,masterHolder.image,imgUrl);
            }
        }
    }


    public static class MasterHolder extends RecyclerView.ViewHolder{
        private ImageView image;
        private TextView title;
        private TextView des;
        private TextView number;
        private TextView numberTag;

        public MasterHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.tv_master_image);
            title = itemView.findViewById(R.id.tv_master_title);
            des = itemView.findViewById(R.id.tv_master_des);
            number = itemView.findViewById(R.id.tv_master_number);
            numberTag = itemView.findViewById(R.id.tv_number_tag);
        }
    }
}
