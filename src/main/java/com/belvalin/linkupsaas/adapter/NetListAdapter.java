/*
 * Shows a list of NetProject entries in a RecyclerView with a separator row between neighbouring
 * entries. It lets the user edit the name, job number, gender and department of an entry that is
 * not started, then start it. Even adapter positions are entries and odd ones are separators, so
 * an entry's index into data is position / 2. Each NetHolder fills its row in bind. Its row clicks
 * either ask the fragment for an edit or open a gender popup. The edit methods write into the data
 * list and redraw all rows, and the Start button hands the row's displayed values to the
 * OnStartClickListener.
 */
package com.belvalin.linkupsaas.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.model.user.Department;
import com.belvalin.linkupsaas.model.user.NetProject;
import com.belvalin.linkupsaas.ui.activity.RegisterActivity;
import com.belvalin.linkupsaas.ui.fragment.NetListFragment;
import com.belvalin.linkupsaas.widget.popupwindow.PopupWindowTable;

import java.util.ArrayList;
import java.util.List;

public class NetListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, and the edit methods change its elements in place.
     */
    List<NetProject> data;
    RegisterActivity activity;
    NetListFragment fragment;
    /**
     * The same account text is shown on every entry row.
     */
    String accountStr;
    private final static int TYPE_ITEM = 0;
    private final static int TYPE_SEPARATION = 1;
    private OnStartClickListener listener;

    public NetListAdapter(RegisterActivity activity, NetListFragment fragment,
                          List<NetProject> data, String accountStr, OnStartClickListener listener) {
        this.activity = activity;
        this.fragment = fragment;
        this.data = data;
        this.accountStr = accountStr;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any viewType other than the two returned by getItemViewType yields null.
        if (viewType == TYPE_ITEM) {
            return new NetHolder(LayoutInflater.from(activity).inflate(R.layout.item_net, parent, false));
        } else if (viewType == TYPE_SEPARATION) {
            return new SeparationHolder(LayoutInflater.from(activity).inflate(R.layout.item_separation, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Separator holders bind nothing. For example, position 4 is even and maps to entry index
        // 4 / 2 = 2, which is also stored in the holder for later edit requests.
        if (holder instanceof NetHolder) {
            ((NetHolder) holder).bind(data.get(position / 2), position / 2, listener);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list gives 0 rows rather than -1. Three entries give 3 * 2 - 1 = 5 rows (entry,
        // separator, entry, separator, entry), so there is no trailing separator.
        int count = data.size();
        if (count == 0) {
            return count;
        }
        // items interleaved with separators
        return count * 2 - 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Parity alone decides the type, which matches the count formula because rows start and
        // end with an entry.
        return position % 2 == 0 ? TYPE_ITEM : TYPE_SEPARATION;
    }

    class NetHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_project_name)
        RelativeLayout rlProjectName;
        @BindView(R.id.text_project_name)
        TextView projectName;
        @BindView(R.id.text_project_status)
        TextView status;
        @BindView(R.id.image_expand)
        ImageView imageExpand;
        @BindView(R.id.ll_content)
        LinearLayout llContent;
        @BindView(R.id.text_account)
        TextView account;
        @BindView(R.id.rl_user_name)
        RelativeLayout rlName;
        @BindView(R.id.image2)
        ImageView img2;
        @BindView(R.id.text_user_name)
        TextView userName;
        @BindView(R.id.rl_job_number)
        RelativeLayout rlJob;
        @BindView(R.id.image3)
        ImageView img3;
        @BindView(R.id.text_job_number)
        TextView jobNumber;
        @BindView(R.id.rl_gender)
        RelativeLayout rlGender;
        @BindView(R.id.text_gender)
        TextView gender;
        @BindView(R.id.image4)
        ImageView img4;
        @BindView(R.id.rl_dept_name)
        RelativeLayout rlDeptName;
        @BindView(R.id.text_dept_name)
        TextView dept;
        @BindView(R.id.image5)
        ImageView img5;
        @BindView(R.id.btn_start)
        Button start;
        @BindView(R.id.rl_start)
        RelativeLayout rlStart;
        /**
         * Shadows the base class's itemView with the same view object.
         */
        private View itemView;

        /**
         * Entry index into data from the most recent bind, used by the edit requests and the
         * gender popup.
         */
        int position;

        public NetHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }

        public void bind(final NetProject net, int position, final OnStartClickListener listener) {
            this.position = position;
            // The tag stores the expanded state as a Boolean and expand unboxes it, so it must
            // exist before any click. It is set only when missing, so the state carries over when
            // the holder is rebound to another entry.
            Object object = imageExpand.getTag();
            if (object == null) {
                //默认折叠
                imageExpand.setTag(false);
            }

            setText(projectName, net.getDisplay_name());
            // Started entries show their status name in parentheses, and the rest show a fixed
            // not-started label.
            setText(status, net.isStart() ? "(" + net.getStatusName() + ")" : "(未启用)");
            setText(account, accountStr);
            setText(userName, net.getName());
            setText(jobNumber, net.getJob_number());

            String genderStr = net.getGender();
            // Gender is stored as the code "1" or "2" and shown as the matching label. Any other
            // value, null included, shows blank.
            if ("1".equals(genderStr)) {
                genderStr = "男";
            } else if ("2".equals(genderStr)) {
                genderStr = "女";
            } else {
                genderStr = "";
            }
            setText(gender, genderStr);
            setText(dept, getText(net.getDept_name()));

            // Must run on every bind, because a recycled holder may come from a row in the other
            // state.
            setVisibility(net.isStart());

            //启用
            start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The values are read back from the TextViews rather than from net, and the
                    // gender labels are mapped back to "1" or "2". A blank gender is passed on as
                    // an empty string.
                    String name = userName.getText().toString();
                    String jobNo = jobNumber.getText().toString();
                    String genderStr = gender.getText().toString();
                    if (genderStr.equals("男")) {
                        genderStr = "1";
                    } else if (genderStr.equals("女")) {
                        genderStr = "2";
                    }
                    listener.click(net, name, jobNo, genderStr);
                }
            });

        }

        /**
         * Null becomes empty text, so a reused holder never keeps the previous entry's value.
         */
        private void setText(TextView tv, String str) {
            if (str == null) {
                tv.setText("");
            } else {
                tv.setText(str);
            }
        }

        /**
         * A started entry is read-only, so its four edit rows stop taking clicks, their arrow
         * images hide (INVISIBLE keeps their space) and the start row is removed. An unstarted
         * entry gets the reverse.
         */
        private void setVisibility(boolean isStart) {
            if (isStart) {
                rlName.setClickable(false);
                rlJob.setClickable(false);
                rlGender.setClickable(false);
                rlDeptName.setClickable(false);
                img2.setVisibility(View.INVISIBLE);
                img3.setVisibility(View.INVISIBLE);
                img4.setVisibility(View.INVISIBLE);
                img5.setVisibility(View.INVISIBLE);
                rlStart.setVisibility(View.GONE);
                //启用的蓝色
                status.setTextColor(fragment.getResources().getColor(R.color.main_blue));
            } else {
                rlName.setClickable(true);
                rlJob.setClickable(true);
                rlGender.setClickable(true);
                rlDeptName.setClickable(true);
                img2.setVisibility(View.VISIBLE);
                img3.setVisibility(View.VISIBLE);
                img4.setVisibility(View.VISIBLE);
                img5.setVisibility(View.VISIBLE);
                rlStart.setVisibility(View.VISIBLE);
                //未启用的正常文字颜色
                status.setTextColor(fragment.getResources().getColor(R.color.text_2));
            }
        }

        /**
         * 展开/折叠
         */
        @OnClick(R.id.rl_project_name)
        public void expand() {
            // A true tag means expanded, so the content hides and the arrow turns to -90. False
            // shows the content and turns the arrow to 90, and the stored flag is then inverted.
            boolean flag = (boolean) imageExpand.getTag();
            if (flag) {
                llContent.setVisibility(View.GONE);
                imageExpand.setRotation(-90);
            } else {
                llContent.setVisibility(View.VISIBLE);
                imageExpand.setRotation(90);
            }
            imageExpand.setTag(!flag);
        }

        @OnClick({R.id.rl_user_name, R.id.rl_job_number, R.id.rl_gender,
                R.id.rl_dept_name})
        public void onClick(View v) {
            // The row id picks the edit. Name and job number pass their current text and a dialog
            // title, and each request carries the entry index from the last bind.
            switch (v.getId()) {
                case R.id.rl_user_name:
                    String name = userName.getText().toString();
                    // edit code 0: user name
                    fragment.edit(0, name, "修改姓名", position);
                    break;
                case R.id.rl_job_number:
                    String number = jobNumber.getText().toString();
                    // edit code 1: job number
                    fragment.edit(1, number, "修改工号", position);
                    break;
                case R.id.rl_gender:
                    // Gender is chosen locally through a popup instead of going through the
                    // fragment.
                    showPopup();
                    break;
                case R.id.rl_dept_name:
                    fragment.selectDept(position);
                    break;
            }
        }

        private void showPopup() {
            // List order matters, because onItemClick maps item 0 to code "1" and item 1 to code
            // "2".
            List<String> data = new ArrayList<>();
            data.add("男");
            data.add("女");

            PopupWindowTable popup = new PopupWindowTable(activity, "",
                    new CommAdapter<String>(activity, data, R.layout.popwind_item) {
                        @Override
                        public void convert(CommViewHolder holder, String item) {
                            holder.setText(R.id.tv_title, item);
                        }
                    }, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
                    switch (p) {
                        case 0:
                            //男
                            editGender(position, "1");
                            break;
                        case 1:
                            //女
                            editGender(position, "2");
                            break;
                    }
                }
            });
            // Shown at the bottom centre, with no offset, over the activity's view whose id is
            // frame.
            popup.showAtLocation((View) activity.findViewById(R.id.frame), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    class SeparationHolder extends RecyclerView.ViewHolder {


        public SeparationHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives the entry plus the name, job number and gender code as currently displayed when
     * Start is pressed.
     */
    public abstract static class OnStartClickListener {
        public abstract void click(NetProject net, String name, String jobNo, String gender);
    }


    /**
     * Each edit method takes an entry index, not an adapter position. It updates that entry and
     * calls notifyDataSetChanged, which rebinds every row, and an index outside data makes
     * List.get throw.
     */
    public void editName(int index, String name) {
        data.get(index).setName(name);
        notifyDataSetChanged();
    }

    public void editJobNumber(int index, String jobNumber) {
        data.get(index).setJob_number(jobNumber);
        notifyDataSetChanged();
    }

    public void editGender(int index, String gender) {
        data.get(index).setGender(gender);
        notifyDataSetChanged();
    }

    public void editDept(int index, Department dept) {
        // Both the id and the name are copied from dept, and a null or empty name is stored as an
        // empty string.
        data.get(index).setDept_id(dept.getDept_id());
        data.get(index).setDept_name(getText(dept.getDept_name()));
        notifyDataSetChanged();
    }

    /**
     * Turns null or empty into an empty string, so callers always get a non-null value.
     */
    private String getText(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return str;
    }

}
