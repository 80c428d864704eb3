/*
 * Lists messages in swipeable rows, where each row root is a SlidingButtonView holding a content
 * area and a delete button. The adapter registers itself as every row's sliding listener and keeps
 * the one open row in mMenu, closing it when another row is touched or when content is tapped.
 * Item clicks and delete clicks are forwarded to the Context, which must implement
 * IonSlidingViewClickListener.
 */
package com.pelralia.coldchain.hiron.ui.activity.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.MessageListData;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.BaseRefreshAndLoadMoreAdapter;
import com.pelralia.coldchain.hiron.util.DateUtil;
import com.pelralia.coldchain.hiron.util.ScreenUtil;
import com.pelralia.coldchain.hiron.widget.BadgeView;
import com.pelralia.coldchain.hiron.widget.SlidingButtonView;

public class MessageAdapter extends BaseRefreshAndLoadMoreAdapter<MessageListData.ListBean, MessageAdapter.Holder> implements SlidingButtonView.IonSlidingButtonListener {

    private IonSlidingViewClickListener mIDeleteBtnClickListener;
    /**
     * Holds the row whose menu is currently open, or null; menuIsOpen simply tests this field.
     */
    private SlidingButtonView mMenu = null;
    private Context mContext;

    public MessageAdapter(Context context) {
        mContext = context;
        // This cast requires the Context to implement IonSlidingViewClickListener, otherwise
        // construction throws ClassCastException.
        mIDeleteBtnClickListener = (IonSlidingViewClickListener) context;
    }


    @Override
    protected Holder getItemViewHolder(ViewGroup parent) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false));
    }

    @Override
    protected void onBindItemView(final Holder holder, MessageListData.ListBean data, int position) {
        try {
            holder.tvName.setText(data.getTitle());
            holder.tvMessage.setText(data.getContent());
            String messageTime = data.getMessageTime();
            holder.tvTime.setText(DateUtil.formatSomeAgo(mContext, messageTime));
            // The divider is hidden on the last row only; with 5 messages, rows 0 to 3 show it and
            // row 4 does not.
            holder.vBorder.setVisibility(position != mList.size() - 1 ? View.VISIBLE : View.GONE);
            // Forces the content area to exactly one screen width, whatever width the layout file
            // gives it.
            holder.layout_content.getLayoutParams().width = ScreenUtil.getScreenWidth(mContext);
            holder.layout_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap while any row's menu is open only closes that menu; the item click is
                    // delivered on the next tap.
                    if (menuIsOpen()) {
                        closeMenu();
                    } else {
                        // The position is read at click time instead of using the bound one, so it
                        // stays right after removals; NO_POSITION means the row is leaving the
                        // list, and the click is dropped.
                        int n = holder.getLayoutPosition();
                        if (n == RecyclerView.NO_POSITION) return;
                        mIDeleteBtnClickListener.onItemClick(view, mList.get(n));
                    }
                }
            });
            holder.btn_Delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int n = holder.getLayoutPosition();
                    if (n == RecyclerView.NO_POSITION) return;
                    mIDeleteBtnClickListener.onDeleteBtnCilck(view, mList.get(n), n);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMenuIsOpen(View view) {
        mMenu = (SlidingButtonView) view;
    }

    /**
     * If a row other than the open one reports a down or move, the open one is closed, so at most
     * one menu stays open at a time.
     */
    @Override
    public void onDownOrMove(SlidingButtonView slidingButtonView) {
        if (menuIsOpen()) {
            if (mMenu != slidingButtonView) {
                closeMenu();
            }
        }
    }

    /**
     * Requires a menu to be open, since mMenu is dereferenced before it is cleared.
     */
    public void closeMenu() {
        mMenu.closeMenu();
        mMenu = null;
    }

    public Boolean menuIsOpen() {
        if (mMenu != null) {
            return true;
        }
        return false;
    }

    /**
     * Closes the open menu before redrawing, so mMenu never points at a removed row; a delete
     * should therefore come from a row whose menu is open.
     */
    public void removeData(int position) {
        mList.remove(position);
        closeMenu();
        notifyDataSetChanged();
    }

    /**
     * 删除按钮的监听接口
     */
    public interface IonSlidingViewClickListener {
        void onItemClick(View view, MessageListData.ListBean data);

        void onDeleteBtnCilck(View view, MessageListData.ListBean data, int n);
    }

    protected class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView tvName;
        private final TextView tvMessage;
        private final TextView tvTime;
        private final BadgeView tvNum;
        private final View vBorder;
        public TextView btn_Delete;
        public ViewGroup layout_content;

        public Holder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvMessage = itemView.findViewById(R.id.tv_message);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvNum = itemView.findViewById(R.id.tv_num);
            vBorder = itemView.findViewById(R.id.v_border);
            btn_Delete = (TextView) itemView.findViewById(R.id.tv_delete);
            layout_content = (ViewGroup) itemView.findViewById(R.id.layout_content);
            ((SlidingButtonView) itemView).setSlidingButtonListener(MessageAdapter.this);
        }

        @Override
        public void onClick(View view) {
        }
    }


}
