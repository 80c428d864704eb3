/*
 * Shows administrator accounts in a refreshable, load-more list and turns taps into actions for
 * one listener. Each row shows the username as title, then real name, role, area permission text
 * and an unlocked or locked label. A tap on the row, or a choice in the row's pop-up menu, stores
 * a menu index on the Admin and then passes that Admin to the listener, which picks the action
 * from the index. Positions come from getAdapterPosition and are looked up in the inherited mList,
 * so a holder with no valid position ignores the tap.
 */
package com.pelralia.coldchain.hiron.ui.activity.admin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.data.bean.admin.Admin;
import com.pelralia.coldchain.hiron.ui.adapter.refresh.BaseRefreshAndLoadMoreAdapter;
import com.pelralia.coldchain.hiron.util.ViewAnimationUtil;
import com.pelralia.coldchain.hiron.widget.ItemTextView;
import com.pelralia.coldchain.hiron.widget.PopMenu;

public class AdminListAdapter extends BaseRefreshAndLoadMoreAdapter<Admin, AdminListAdapter.Holder> {

    /**
     * Rebuilt on every tap of a row's more icon; the item handler dismisses the menu held here
     * after it runs.
     */
    private PopMenu popMenu;

    /**
     * Looks up the row's views once per holder and wires both click paths: the whole row and the
     * more icon.
     */
    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ItemTextView itvAccountInfo;
        private final ImageView ivMore;
        private final ItemTextView itvUsername;
        private final ItemTextView itvRole;
        private final ItemTextView itvAreaAuth;
        private final ItemTextView itvUseTag;


        public Holder(View itemView){
            super(itemView);
            itvAccountInfo = (ItemTextView) itemView.findViewById(R.id.itv_account_info);
            ivMore = (ImageView) itemView.findViewById(R.id.iv_more);
            itvUsername = (ItemTextView) itemView.findViewById(R.id.itv_username);
            itvRole = (ItemTextView) itemView.findViewById(R.id.itv_role);
            itvAreaAuth = (ItemTextView) itemView.findViewById(R.id.itv_area_auth);
            itvUseTag = (ItemTextView) itemView.findViewById(R.id.itv_use_tag);
            itemView.setOnClickListener(this);
            ivMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION appears while the row is being removed or the data reset;
                    // reading mList then could pick a wrong or missing entry.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    Admin admin = mList.get(position);
                    showPopupWindow(v, admin);
                }
            });
        }


        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if(listener != null && position != RecyclerView.NO_POSITION){
                Admin admin = mList.get(position);
                // A tap on the row itself edits, whatever the menu chose before.
                admin.setMenuIndex(0);
                listener.onMyItemClick(admin);
            }
        }

    }


    @Override
    protected Holder getItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_admin, parent, false);
        Holder holder = new Holder(view);
        return holder;
    }


    @Override
    protected void onBindItemView(Holder holder, final Admin admin, int position) {
        // Runs for each bound row; an exception from the bean or resources is only printed, so
        // setters that already ran stay applied and the list keeps scrolling.
        try{
            holder.itvAccountInfo.setTitle(admin.getUsername());
            holder.itvUsername.setValue(holder.itemView.getContext().getResources().getString(R.string.account_username), admin.getRealName());
            holder.itvRole.setValue(holder.itemView.getContext().getResources().getString(R.string.account_role), admin.getRoleName());
            // The area text is built by the app-wide MyApp helper from the admin's raw permission
            // message.
            holder.itvAreaAuth.setValue(holder.itemView.getContext().getResources().getString(R.string.account_area_auth), MyApp.getInstance().getManageMessage(admin.getPermissionMsg()));
            // An enabled admin shows the unlocked label and any other shows locked; the menu's
            // fourth item shows the opposite label.
            holder.itvUseTag.setValue(holder.itemView.getContext().getResources().getString(R.string.admin_use_tag), admin.isEnabled() ?
                    holder.itemView.getContext().getResources().getString(R.string.unlocked) : holder.itemView.getContext().getResources().getString(R.string.locked));
            ViewAnimationUtil.verticalAnim(holder.itemView, 0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Item order fixes the index the listener gets: 0 edit, 1 delete, 2 reset password, 3 lock or
     * unlock. A plain row tap also sends 0, so it runs the same action as edit.
     */
    private void showPopupWindow(View v, final Admin admin){
        Context context = v.getContext();
        popMenu = new PopMenu(context, R.dimen.popmenu_height_4);
        popMenu.addItem(new PopMenu.Item(v.getContext().getResources().getString(R.string.edit), -1));
        popMenu.addItem(new PopMenu.Item(v.getContext().getResources().getString(R.string.delete), -1));
        popMenu.addItem(new PopMenu.Item(v.getContext().getResources().getString(R.string.admin_dialog_reset_password_name), -1));
        // Enabled admins get the locked label and others the unlocked one, so the item names the
        // state a tap would move to.
        popMenu.addItem(new PopMenu.Item(admin.isEnabled() ?
                v.getContext().getResources().getString(R.string.locked) : v.getContext().getResources().getString(R.string.unlocked), -1));
        popMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The index is stored on the admin itself, and the listener reads it back to pick
                // the action. A plain row tap stores 0, the same as the menu's edit.
                admin.setMenuIndex(position);
                if(listener != null){
                    listener.onMyItemClick(admin);
                }
                popMenu.dismiss();
            }
        });
        // Shows the menu anchored below the tapped icon unless it already reports showing, in
        // which case it is dismissed.
        if(popMenu.isShowing()){
            popMenu.dismiss();
        }else{
            popMenu.showAsDropDown(v);
        }
    }
}
