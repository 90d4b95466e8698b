/*
 * Shows group members as a RecyclerView list of nicknames, one inflated row per member, and
 * reports a tapped row through OnMemberClickListener. setData replaces the list with a copy and
 * redraws every row. getPositionForSection lets a caller jump to the first member whose
 * sortLetters starts with a given letter.
 */
package com.ralnebex.redpacketui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnebex.redpacketsdk.bean.RPUserBean;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * desc : 群成员列表 Adapter，按 sortLetters 分组（"$" 为“任何人”）
 */
public class GroupMemberAdapter extends RecyclerView.Adapter<GroupMemberAdapter.MemberViewHolder> {

    private Context context;
    /**
     * Starts empty rather than null, so getItemCount is 0 before setData.
     */
    private ArrayList<RPUserBean> data = new ArrayList<RPUserBean>();
    private OnMemberClickListener onMemberClickListener;

    public GroupMemberAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<RPUserBean> list) {
        // The list is copied, so later changes to the caller's list are not shown until setData
        // runs again.
        data = new ArrayList<RPUserBean>(list);
        notifyDataSetChanged();
    }

    public ArrayList<RPUserBean> getData() {
        // Returns the adapter's own list, not a copy. Changes made through it appear only after a
        // notify call.
        return data;
    }

    public void setOnMemberClickListener(OnMemberClickListener listener) {
        this.onMemberClickListener = listener;
    }

    /**
     * 首字母为 section 的第一个成员的位置，没有则返回 -1
     */
    public int getPositionForSection(int section) {
        // A linear scan from the top, so the first match wins. Example: section 'B' (66) matches
        // sortLetters "bob", because the first letter is upper-cased before comparing. Null or
        // empty sortLetters are skipped.
        for (int i = 0; i < data.size(); i++) {
            String sortLetters = data.get(i).sortLetters;
            if (sortLetters != null && sortLetters.length() > 0
                    && sortLetters.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.rp_group_member_item, parent, false);
        return new MemberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MemberViewHolder holder, final int position) {
        final RPUserBean bean = data.get(position);
        holder.tvName.setText(bean.userNickname);
        // The listener is read at click time, so a listener set after binding still receives
        // clicks on rows that are already shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMemberClickListener != null) {
                    // The position is the one captured when the row was bound.
                    onMemberClickListener.onMemberClick(bean, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface OnMemberClickListener {
        void onMemberClick(RPUserBean bean, int position);
    }

    static class MemberViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        MemberViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_group_member_name);
        }
    }
}
