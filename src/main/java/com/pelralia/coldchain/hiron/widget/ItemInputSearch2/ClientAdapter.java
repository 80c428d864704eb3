/*
 * Drives a RecyclerView list of named rows that the user checks in either multiple-choice or
 * single-choice mode. The selection lives in two parallel lists, one of ids and one of names. The
 * constructor, resetData, chooseAll and row clicks all rewrite these lists, and binding reads them
 * to draw each check mark. After each change the listener gets the checked names joined with
 * commas. getValue returns the ids joined the same way, or the names when no id is checked.
 */
package com.pelralia.coldchain.hiron.widget.ItemInputSearch2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;

import java.util.ArrayList;

public class ClientAdapter extends RecyclerView.Adapter<ClientAdapter.ClientVH> {
    private Context context;
    private ArrayList<ClientItemBean> allList;
    /**
     * Ids of checked rows, kept in the order they were checked; read by getValue and by binding.
     */
    public ArrayList checkedIdList = new ArrayList();
    public ArrayList checkedNameList = new ArrayList();
    private RecyclerAdapterListener<String> listener;
    public boolean isMultipleChoice = true;

    /**
     * In single-choice mode a non-empty list starts with its first row checked and reports that
     * name through chooseDef, so the listener must be non-null then; a null isMultipleChoice fails
     * when unboxed.
     */
    public ClientAdapter(Context context, ArrayList<ClientItemBean> allList, RecyclerAdapterListener<String> listener, Boolean isMultipleChoice) {
        this.context = context;
        this.allList = allList;
        this.listener = listener;
        this.isMultipleChoice = isMultipleChoice;
        if (allList != null && allList.size() >= 1 && !isMultipleChoice) {
            if (allList.get(0).id != null) {
                checkedIdList.add(allList.get(0).id);
            }
            checkedNameList.add(allList.get(0).name);
            listener.chooseDef(allList.get(0).name);
        }
    }

    /**
     * A null list empties the current list in place instead of replacing it; either way the whole
     * selection is dropped and the listener is not called.
     */
    public void resetData(ArrayList<ClientItemBean> newList) {
        if (newList == null) {
            allList.clear();
        } else {
            allList = newList;
        }
        checkedIdList.clear();
        checkedNameList.clear();
        notifyDataSetChanged();
    }


    /**
     * Rebuilds the selection from scratch: true checks every row and false clears them all. The
     * listener hears the all-checked flag and the joined names before the rows redraw.
     */
    public void chooseAll(Boolean isAll) {
        checkedIdList.clear();
        checkedNameList.clear();
        if (isAll) {
            for (ClientItemBean b : allList) {
                if (b.id != null) {
                    checkedIdList.add(b.id);
                }
                checkedNameList.add(b.name);
            }
        }
        listener.isChooseAll(isChooseAll(), getShowText());
        notifyDataSetChanged();
    }

    // 判断是不是选择的全部
    private Boolean isChooseAll() {
        // Either list reaching the row count means all rows are checked, because rows chosen by
        // name can fill only checkedNameList. For example, three rows without ids, all checked,
        // give a name count of 3 against 3 rows. An empty list also returns true.
        if (checkedIdList.size() == allList.size() || checkedNameList.size() == allList.size()) {
            return true;
        }
        return false;
    }

    /**
     * Joins the checked ids with commas, so ids 1 and 3 give "1,3"; if no id is checked it joins
     * the names instead, and with nothing checked it returns an empty string.
     */
    public String getValue() {
        String value = "";
        if (checkedIdList.size() != 0) {
            for (int i = 0; i < checkedIdList.size(); i++) {
                if (i != 0) {
                    value += ",";
                }
                value += checkedIdList.get(i);
            }

        } else {
            for (int i = 0; i < checkedNameList.size(); i++) {
                if (i != 0) {
                    value += ",";
                }
                value += checkedNameList.get(i);
            }
        }
        return value;
    }

    @Override
    public ClientVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.item_client_choose, parent, false);

        return new ClientVH(v);
    }

    @Override
    public void onBindViewHolder(final ClientVH holder, int position) {

        final ClientItemBean bean = allList.get(position);

        Log.e("123123213", bean.name);

        boolean isVisible = false;
        // A row shows as checked if either its id or its name is in the selection, which covers
        // lists keyed by id and lists keyed by name.
        if (checkedIdList.contains(bean.id) || checkedNameList.contains(bean.name)) {
            isVisible = true;
        }

        holder.checkImg.setVisibility(isVisible ? View.VISIBLE : View.GONE);

        holder.clientTv.setText(bean.name);

        // Ids 1, 2 and 3 give green, yellow and red rows, the red one with white text; any other
        // id gives a white row; with a null id this block sets no colours.
        if (bean.id != null) {
            switch (bean.id) {
                case "1":
                    holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.text_green));
                    holder.clientTv.setTextColor(context.getResources().getColor(R.color.black_44));
                    break;
                case "2":
                    holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.text_yellow));
                    holder.clientTv.setTextColor(context.getResources().getColor(R.color.black_44));
                    break;
                case "3":
                    holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.text_red));
                    holder.clientTv.setTextColor(context.getResources().getColor(R.color.white));
                    break;
                default:
                    holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
                    holder.clientTv.setTextColor(context.getResources().getColor(R.color.black_44));
                    break;

            }
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first row's id alone decides whether the list is keyed by id or by name, and
                // that choice applies to every row clicked.
                if (isMultipleChoice) {  //多选
                    if (allList.get(0).id != null){
                        // Toggles the row: an unchecked row is added to both lists and a checked
                        // one is removed from both. Only this row's check mark changes, so the
                        // list is not fully refreshed.
                        if (!checkedIdList.contains(bean.id)) {
                            checkedIdList.add(bean.id);
                            checkedNameList.add(bean.name);
                            holder.checkImg.setVisibility(View.VISIBLE);
                        } else {
                            checkedIdList.size();
                            checkedIdList.remove(bean.id);
                            checkedNameList.remove(bean.name);
                            holder.checkImg.setVisibility(View.GONE);
                        }
                    }else {
                        if (!checkedNameList.contains(bean.name)) {
                            checkedNameList.add(bean.name);
                            holder.checkImg.setVisibility(View.VISIBLE);
                        } else {
                            checkedNameList.size();
                            checkedNameList.remove(bean.name);
                            holder.checkImg.setVisibility(View.GONE);
                        }
                    }


                } else {//这里是单选
                    // Single choice replaces the whole selection with this row.
                    // notifyDataSetChanged then redraws the other rows so the row checked before
                    // loses its mark.
                    if (allList.get(0).id != null) {
                        checkedIdList.clear();
                        checkedNameList.clear();
                        checkedIdList.add(bean.id);
                        checkedNameList.add(bean.name);
                        holder.checkImg.setVisibility(View.VISIBLE);
                    } else {
                        checkedNameList.clear();
                        checkedNameList.add(bean.name);
                        holder.checkImg.setVisibility(View.VISIBLE);
                    }
                    notifyDataSetChanged();

                }
                listener.click(getShowText());

            }
        });

    }

    /**
     * Joins the checked names with commas in the order they were checked, for example "A,C"; it is
     * empty when nothing is checked.
     */
    public String getShowText() {
        String text = "";
        for (int i = 0; i < checkedNameList.size(); i++) {
            if (i != 0) {
                text += ",";
            }
            text += checkedNameList.get(i);
        }
        return text;
    }

    @Override
    public int getItemCount() {
        return allList.size();
    }

    public class ClientVH extends RecyclerView.ViewHolder {

        public ImageView checkImg;
        public TextView clientTv;

        public ClientVH(View itemView) {
            super(itemView);
            checkImg = (ImageView) itemView.findViewById(R.id.checkImg);
            clientTv = (TextView) itemView.findViewById(R.id.clientTv);
        }
    }
}
