/*
 * Lists a leave-message conversation. Each LeaveMessageVo shows either as a service reply with its
 * tag (type "0") or as the user's question (type "1"). A waiting-for-service notice appears only
 * on the first row, and only when that row is a user question.
 */
package com.jalnevan.app.mine.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnevan.app.api.vo.LeaveMessageVo;
import com.jalnevan.app.mine.R;
import com.jalnevan.app.services.ui.adapter.LoadMoreRecyclerAdapter;
import com.jalnevan.app.services.widget.LoadMoreRecyclerView;

public class ServiceReplyAdapter extends LoadMoreRecyclerAdapter<LeaveMessageVo> {
    public ServiceReplyAdapter(Context context, LoadMoreRecyclerView recyclerView) {
        // The base class gets null for its third constructor argument.
        super(context, recyclerView, null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolders(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_service_reply, parent, false);
        return new ServiceReplyHolder(view);
    }

    @Override
    public void onBindViewHolders(RecyclerView.ViewHolder holder, int position) {
        // Stops when the position is out of range or the item is null, so no holder is filled from
        // missing data.
        if (holder == null || position >= dataList.size() || dataList.get(position) == null) {
            return;
        }
        ServiceReplyHolder serviceReplyHolder = (ServiceReplyHolder) holder;
        LeaveMessageVo leaveMessageVo = dataList.get(position);
        String type = leaveMessageVo.getType();
        String message = leaveMessageVo.getMessage();
        // A type other than "0" or "1" changes no visibility, so a recycled row keeps its previous
        // layout.
        if ("0".equals(type)) {
            serviceReplyHolder.serviceReplyTag.setVisibility(View.VISIBLE);
            serviceReplyHolder.serviceReply.setVisibility(View.VISIBLE);
            serviceReplyHolder.userQuestion.setVisibility(View.GONE);
            serviceReplyHolder.serviceReply.setText(message);
        } else if ("1".equals(type)) {
            serviceReplyHolder.serviceReplyTag.setVisibility(View.GONE);
            serviceReplyHolder.serviceReply.setVisibility(View.GONE);
            serviceReplyHolder.userQuestion.setVisibility(View.VISIBLE);
            serviceReplyHolder.userQuestion.setText(message);
        }
        // For example, a first row of type "1" shows the notice, while a first row of type "0" or
        // any later row hides it.
        if(position==0&&"1".equals(type)){
            serviceReplyHolder.waitingService.setVisibility(View.VISIBLE);
        }else{
            serviceReplyHolder.waitingService.setVisibility(View.GONE);
        }
    }

    public static class ServiceReplyHolder extends RecyclerView.ViewHolder {

        private TextView serviceReplyTag;
        private TextView serviceReply;
        private TextView userQuestion;
        private TextView waitingService;

        public ServiceReplyHolder(View itemView) {
            super(itemView);

            serviceReplyTag = (TextView) itemView.findViewById(R.id.tv_service_reply_tag);
            serviceReply = (TextView) itemView.findViewById(R.id.tv_service_reply);
            userQuestion = (TextView) itemView.findViewById(R.id.tv_user_question);
            waitingService = (TextView) itemView.findViewById(R.id.tv_waiting_service);

        }
    }
}
