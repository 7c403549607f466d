/*
 * Shows one user's profile and, when that user equals the inherited userDetail, lets the user edit
 * it. The user arrives as the "user" intent extra and refresh draws it at once. getData then
 * replaces it with a server copy and refresh draws that too; pull-to-refresh repeats the fetch.
 * Editable rows either open an edit activity, whose result onActivityResult routes into edit or
 * deptEditInfo, or show a bottom popup whose choice calls them directly; each successful edit is
 * copied into both user and userDetail. A new avatar passes through cropImage, saveCropData,
 * upload and changeAvatar in that order, and backClick hands the final user back to the caller.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.CommAdapter;
import com.belvalin.linkupsaas.adapter.CommViewHolder;
import com.belvalin.linkupsaas.adapter.QuickAdapter;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.archive.LFile;
import com.belvalin.linkupsaas.model.conv.Conversation;
import com.belvalin.linkupsaas.model.file.UploadFileList;
import com.belvalin.linkupsaas.model.user.CompUserDetail;
import com.belvalin.linkupsaas.model.user.Department;
import com.belvalin.linkupsaas.model.user.Group;
import com.belvalin.linkupsaas.model.user.UserAvatar;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.utils.FileUtil;
import com.belvalin.linkupsaas.utils.L;
import com.belvalin.linkupsaas.utils.PathUtil;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.popupwindow.PopupWindowTable;
import com.belvalin.linkupsaas.widget.recyclerview.CircleTransform;
import com.belvalin.linkupsaas.widget.timepicker.WheelMain;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class UserInfoActivity extends BaseActivity {

    private static final String TAG = UserInfoActivity.class.getSimpleName();
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.image_avatar)
    ImageView avatar;
    @BindView(R.id.text_name)
    TextView textName;
    @BindView(R.id.text_gender)
    TextView textGender;
    @BindView(R.id.text_birthday)
    TextView textBirthday;
    @BindView(R.id.text_job_number)
    TextView textJobNumber;
    @BindView(R.id.text_email)
    TextView textEmail;
    @BindView(R.id.text_job)
    TextView textJob;
    @BindView(R.id.text_album)
    TextView textAlbum;
    @BindView(R.id.text_workplace)
    TextView textWorkplace;
    @BindView(R.id.text_mobile)
    TextView textMobile;
    @BindView(R.id.text_contact)
    TextView textContact;
    @BindView(R.id.text_about)
    TextView textAbout;
    @BindView(R.id.recyclerView_dept)
    RecyclerView recyDept;
    @BindView(R.id.recyclerView_mobile)
    RecyclerView recyMobile;
    @BindView(R.id.recyclerView_contact)
    RecyclerView recyContact;
    @BindView(R.id.recyclerView_group)
    RecyclerView recyGroup;

    /**
     * Arrow icons on the editable rows. init hides all eight when the profile is not the viewer's
     * own, so rows that ignore taps show no arrow.
     */
    @BindViews({R.id.image1, R.id.image2, R.id.image3, R.id.image4, R.id.image_birthday,
            R.id.image5, R.id.image8, R.id.image9})
    ImageView[] imageNexts;


    /**
     * Profile being shown. It starts as the intent extra and is replaced by each successful
     * getData response, so every handler reads the latest copy.
     */
    UserDetail user;
    /**
     * Request codes for startActivityForResult, matched again in onActivityResult. The literal
     * codes 401 and 403 handled there are not among these fields.
     */
    private final int REQUEST_CROP_PICTURE = 2;
    private final int REQUEST_EDIT_NAME = 3;
    private final int REQUEST_EDIT_ABOUT_ME = 4;
    private final int REQUEST_EDIT_JOB_NUMBER = 5;
    private final int REQUEST_EDIT_WORK_SITE = 6;
    private final int REQUEST_EDIT_CONTACT = 7;
    private final int REQUEST_EDIT_MOBILE = 8;
    private final int REQUEST_JOIN_GROUP = 9;
    private final int REQUEST_GROUP_MEMBER = 10;
    private final int REQUEST_GROUP_SETTING = 11;
    private final int REQUEST_JOIN_DEPT = 12;
    private final int REQUEST_EDIT_JOB = 13;
    /**
     * Built in init with the pattern yyyy-MM-dd and used by editBirthday to parse a stored value
     * such as "1990-05-01".
     */
    DateTimeFormatter dateFormatter;
    /**
     * Choice codes passed as the first argument of appAction.editUser. edit's success handler uses
     * the same code to pick which local field to update.
     */
    private final int EDIT_NAME = 0;
    private final int EDIT_JOB_NUMBER = 1;
    private final int EDIT_GENDER = 2;
    private final int EDIT_MOBILE = 3;
    private final int EDIT_CONTACT = 4;
    private final int EDIT_WORK_SITE = 5;
    private final int EDIT_ABOUT_ME = 6;
    private final int EDIT_BIRTHDAY = 7;
    private final int EDIT_USER_ID = 8;
    private final int EDIT_DEPT_ID = 9;
    /**
     * Uri of the cropped image. It is set from the crop result just before saveCropData reads it.
     */
    Uri uriTempFile;
    /**
     * Phone numbers split out of comma-separated strings. These list objects are handed to their
     * adapters once, so refresh clears and refills them in place rather than assigning new lists.
     */
    List<String> mobiles;
    List<String> contacts;
    /**
     * refresh fills images and thumbs in step with photos, so index i in each refers to the same
     * photo.
     */
    List<String> images;
    List<String> thumbs;
    List<LFile> photos;
    /**
     * Never empty after initLists or refresh: an unnamed placeholder is added when the user has no
     * departments, and tapping that row opens the join screen.
     */
    List<Department> depts;
    QuickAdapter<Department> deptAdapter;
    QuickAdapter<String> mobileAdapter;
    QuickAdapter<String> contactAdapter;
    List<Group> groups;
    QuickAdapter<Group> groupAdapter;
    /**
     * True when the shown user equals userDetail. Edit entries, row arrows and department or group
     * menus are offered only when it holds.
     */
    boolean isMe;

    /**
     * Department chosen in deptClick. It must stay set until the job edit comes back as
     * REQUEST_EDIT_JOB; deptEditInfo clears it in onFinal.
     */
    Department editDept;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // Binding has to follow setContentView and come before init, because init reads the bound
        // views straight away.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        dateFormatter = DateTimeFormat.forPattern("yyyy-MM-dd");
        // The caller must supply a UserDetail under "user"; the next line dereferences it at once.
        user = (UserDetail) getIntent().getSerializableExtra("user");
        isMe = user.equals(userDetail);
        if (!isMe) {
            for (ImageView view : imageNexts) {
                view.setVisibility(View.INVISIBLE);
            }
        }
        // These three lists are created here, but only refresh fills them.
        photos = new ArrayList<>();
        images = new ArrayList<>();
        thumbs = new ArrayList<>();
        // initLists must run before refresh, because refresh clears and notifies the lists and
        // adapters that initLists creates.
        initLists();
        // Draws the data passed in right away, so the screen is filled before the server copy
        // arrives.
        refresh();
        refreshLayout.setColorSchemeResources(R.color.main_blue);
        refreshLayout.setOnRefreshListener(() -> getData());
        // Posting runs the first fetch after the view is laid out, so the spinner that getData
        // turns on can show.
        refreshLayout.post(() -> getData());
    }

    /**
     * Creates the four row lists and their adapters and fills them from the intent's user. refresh
     * later repeats the same filling on the same list objects.
     */
    private void initLists() {
        depts = new ArrayList<>();
        if (user.getDepts() != null) {
            depts.addAll(user.getDepts());
        }
        // The placeholder keeps the department section visible with its label; its empty name is
        // what deptClick checks to offer joining.
        if (depts.size() == 0) {
            Department tempDept = new Department();
            tempDept.setDept_name("");
            depts.add(tempDept);
        }
        deptAdapter = new QuickAdapter<Department>(R.layout.item_user_info_list, depts) {
            @Override
            protected void convert(BaseViewHolder holder, Department dept) {
                // The arrow shows and the tap works only on the viewer's own profile.
                holder.getView(R.id.image_next).setVisibility(isMe ? View.VISIBLE : View.INVISIBLE);
                // The row text is the department name and the job joined by a space. The left
                // label is shown only at layout position 0, so the section reads as one labelled
                // block.
                holder.setText(R.id.text_name, getString(dept.getDept_name()) + " " + getString(dept.getJob()))
                        .setText(R.id.text_name_left, "部门职位")
                        .setVisible(R.id.text_name_left, holder.getLayoutPosition() == 0 ? true : false)
                        .setOnClickListener(R.id.rl_main, view -> {
                            if (isMe)
                                deptClick(dept);
                        });
            }
        };
        recyDept.setLayoutManager(new LinearLayoutManager(this));
        recyDept.setAdapter(deptAdapter);

        mobiles = new ArrayList<>();
        String mobilePhone = user.getMobile_phone();
        // Numbers are stored as one string. A full-width comma is first turned into an ASCII comma
        // and the string is then split, so "111，222" becomes ["111", "222"]. A string without a
        // comma stays one entry, and an empty string gives no rows.
        if (!TextUtils.isEmpty(mobilePhone)) {
            if (mobilePhone.contains("，")) {
                mobilePhone = mobilePhone.replace("，", ",");
            }
            if (mobilePhone.contains(",")) {
                String[] mps = mobilePhone.split(",");
                mobiles.addAll(Arrays.asList(mps));
            } else {
                mobiles.add(user.getMobile_phone());
            }
        }
        mobileAdapter = new QuickAdapter<String>(R.layout.item_user_info_list, mobiles) {
            @Override
            protected void convert(BaseViewHolder holder, String mobile) {
                // Tapping a number row does nothing here; calling and editing go through
                // mobileClick.
                holder.setText(R.id.text_name, getString(mobile))
                        .setText(R.id.text_name_left, "手机")
                        .setVisible(R.id.text_name_left, holder.getLayoutPosition() == 0 ? true : false)
                        .setOnClickListener(R.id.rl_main, view -> { });
            }
        };
        recyMobile.setLayoutManager(new LinearLayoutManager(this));
        recyMobile.setAdapter(mobileAdapter);

        contacts = new ArrayList<>();
        String contactPhone = user.getContact_phone();
        // Same normalise-then-split rule as the mobile numbers above, applied to the contact
        // numbers.
        if (!TextUtils.isEmpty(contactPhone)) {
            if (contactPhone.contains("，")) {
                contactPhone = contactPhone.replace("，", ",");
            }
            if (contactPhone.contains(",")) {
                String[] mps = contactPhone.split(",");
                contacts.addAll(Arrays.asList(mps));
            } else {
                contacts.add(user.getContact_phone());
            }
        }
        contactAdapter = new QuickAdapter<String>(R.layout.item_user_info_list, contacts) {
            @Override
            protected void convert(BaseViewHolder holder, String contact) {
                holder.setText(R.id.text_name, getString(contact))
                        .setText(R.id.text_name_left, "电话")
                        .setVisible(R.id.text_name_left, holder.getLayoutPosition() == 0 ? true : false)
                        .setOnClickListener(R.id.rl_main, view -> { });
            }
        };
        recyContact.setLayoutManager(new LinearLayoutManager(this));
        recyContact.setAdapter(contactAdapter);

        groups = new ArrayList<>();
        if (user.getGroups() != null) {
            groups.addAll(user.getGroups());
        }
        // Same placeholder rule as the departments; groupClick treats the empty name as a request
        // to join a group.
        if (groups.size() == 0) {
            Group tempGroup = new Group();
            tempGroup.setGroup_name("");
            groups.add(tempGroup);
        }
        groupAdapter = new QuickAdapter<Group>(R.layout.item_user_info_list, groups) {
            @Override
            protected void convert(BaseViewHolder holder, Group group) {
                int colorId;
                // Groups with status 0 get the middle_3 color and any other status gets text_2.
                // groupClick offers chat only for status 1.
                if (group.getStatus() == 0) {
                    colorId = R.color.middle_3;
                } else {
                    colorId = R.color.text_2;
                }
                holder.getView(R.id.image_next).setVisibility(isMe ? View.VISIBLE : View.INVISIBLE);
                holder.setText(R.id.text_name, getString(group.getGroup_name()))
                        .setTextColor(R.id.text_name, ContextCompat.getColor(mContext, colorId))
                        .setText(R.id.text_name_left, "所属群组")
                        .setVisible(R.id.text_name_left, holder.getLayoutPosition() == 0 ? true : false)
                        .setOnClickListener(R.id.rl_main, view -> {
                            if (isMe)
                                groupClick(group);
                        });
            }
        };
        recyGroup.setLayoutManager(new LinearLayoutManager(this));
        recyGroup.setAdapter(groupAdapter);
    }

    /**
     * Offers a single "发送邮件" entry that opens a mailto: intent for the shown address. When the
     * email text is empty it returns without showing anything.
     */
    private void emailClick() {
        if (TextUtils.isEmpty(textEmail.getText()))
            return;
        List<String> list = new ArrayList<String>() {
            {
                add("发送邮件");
            }
        };
        // alpha(true) before showing and alpha(false) on dismiss; each popup in this class follows
        // this pairing.
        alpha(true);
        PopupWindowTable windowTable = new PopupWindowTable(this, null,
                new CommAdapter<String>(this, list, R.layout.popwind_item) {
                    @Override
                    public void convert(CommViewHolder holder, String item) {
                        holder.setText(R.id.tv_title, item);
                    }
                }, (adapterView, view, i, l) -> {
            Intent data = new Intent(Intent.ACTION_SENDTO);
            data.setData(Uri.parse("mailto:" + textEmail.getText()));
            startActivity(data);
        });
        windowTable.setOnDismissListener(() -> {
            alpha(false);
            windowTable.dismiss();
        });
        windowTable.showAtLocation(llRoot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * With no numbers, the owner goes straight to EditPhoneActivity and other viewers get nothing.
     * Otherwise the popup lists one "拨打" entry per number plus, for the owner, a trailing edit
     * entry.
     */
    private void mobileClick() {
        if (mobiles.size() == 0) {
            if (isMe) {
                startActivityForResult(new Intent(this, EditPhoneActivity.class)
                        .putExtra("title", "修改手机")
                        .putExtra("is_mobile", true), REQUEST_EDIT_MOBILE);
            }
        } else {
            List<String> list = new ArrayList<>();
            for (String mobile : mobiles) {
                list.add("拨打" + mobile);
            }
            if (isMe)
                list.add("修改手机");
            alpha(true);
            PopupWindowTable windowTable = new PopupWindowTable(this, null,
                    new CommAdapter<String>(this, list, R.layout.popwind_item) {
                        @Override
                        public void convert(CommViewHolder holder, String item) {
                            holder.setText(R.id.tv_title, item);
                        }
                    }, (adapterView, view, i, l) -> {
                        // Entries 0 to size-1 match mobiles by index and dial that number. Index
                        // size exists only for the owner and is the edit entry. With two numbers,
                        // taps 0 and 1 dial and tap 2 edits.
                        if (i != mobiles.size()) {
                            startActivity(new Intent(Intent.ACTION_DIAL)
                                    .setData(Uri.parse("tel:" + mobiles.get(i))));
                        } else {
                            // The current list goes along as "phones". The edited string comes
                            // back under "data", and onActivityResult passes it to
                            // edit(EDIT_MOBILE, …).
                            startActivityForResult(new Intent(this, EditPhoneActivity.class)
                                    .putExtra("title", "修改手机")
                                    .putExtra("phones", (Serializable) mobiles)
                                    .putExtra("is_mobile", true), REQUEST_EDIT_MOBILE);
                        }
                    }
            );
            windowTable.setOnDismissListener(() -> {
                alpha(false);
                windowTable.dismiss();
            });
            windowTable.showAtLocation(llRoot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Mirrors mobileClick for contact numbers; its intents carry no is_mobile flag, and the result
     * returns as REQUEST_EDIT_CONTACT.
     */
    private void contactClick() {
        if (contacts.size() == 0) {
            if (isMe)
                startActivityForResult(new Intent(this, EditPhoneActivity.class)
                        .putExtra("title", "修改电话"), REQUEST_EDIT_CONTACT);
        } else {
            List<String> list = new ArrayList<>();
            for (String contact : contacts) {
                list.add("拨打" + contact);
            }
            if (isMe)
                list.add("修改电话");
            alpha(true);
            PopupWindowTable windowTable = new PopupWindowTable(this, null,
                    new CommAdapter<String>(this, list, R.layout.popwind_item) {
                        @Override
                        public void convert(CommViewHolder holder, String item) {
                            holder.setText(R.id.tv_title, item);
                        }
                    }, (adapterView, view, i, l) -> {
                        // The same index rule as in mobileClick: an index below contacts.size()
                        // dials, and the extra owner-only entry edits.
                        if (i != contacts.size()) {
                            startActivity(new Intent(Intent.ACTION_DIAL)
                                    .setData(Uri.parse("tel:" + contacts.get(i))));
                        } else {
                            startActivityForResult(new Intent(this, EditPhoneActivity.class)
                                    .putExtra("title", "修改电话")
                                    .putExtra("phones", (Serializable) contacts), REQUEST_EDIT_CONTACT);
                        }
                    }
            );
            windowTable.setOnDismissListener(() -> {
                alpha(false);
                windowTable.dismiss();
            });
            windowTable.showAtLocation(llRoot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * The empty-name placeholder row leads straight to DeptJoinActivity; a real department opens a
     * three-entry menu.
     */
    private void deptClick(Department dept) {
        L.i("lcpDept", dept.getDept_id());
        if (TextUtils.isEmpty(dept.getDept_name())) {
            startActivityForResult(new Intent(this, DeptJoinActivity.class), REQUEST_JOIN_DEPT);
        } else {
            // Kept so that the job edit, which returns later through onActivityResult, knows which
            // department to change.
            editDept = dept;
            List<String> list = new ArrayList<>();
            list.add("修改职务");
            list.add("申请加入其它部门");
            list.add("设为名片显示部门");
            alpha(true);
            PopupWindowTable windowTable = new PopupWindowTable(UserInfoActivity.this, null,
                    new CommAdapter<String>(UserInfoActivity.this, list, R.layout.popwind_item) {
                        @Override
                        public void convert(CommViewHolder holder, String item) {
                            holder.setText(R.id.tv_title, item);
                        }
                    }, (adapterView, view, i, l) -> {
                L.i("lcpDeptC", "click:" + i);
                // Index 0 edits the job, whose result comes back as REQUEST_EDIT_JOB and goes to
                // deptEditInfo(0, job). Index 1 opens joining with the current departments. Index
                // 2 makes this the card department at once.
                if (i == 0) {
                    startActivityForResult(new Intent(context, EditActivity.class)
                            .putExtra("title", "修改职务")
                            .putExtra("data", dept.getJob()), REQUEST_EDIT_JOB);
                } else if (i == 1) {
                    startActivityForResult(new Intent(context, DeptJoinActivity.class)
                            .putExtra("join_dept", (Serializable) depts), REQUEST_JOIN_DEPT);
                } else if (i == 2) {
                    deptEditInfo(1, null);
                }
            });
            windowTable.setOnDismissListener(() -> {
                alpha(false);
                windowTable.dismiss();
            });
            windowTable.showAtLocation(llRoot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Builds a menu whose length depends on the group: members always, settings only when
     * group_type is not 2, join always, and chat only when status is 1.
     */
    private void groupClick(Group group) {
        if (TextUtils.isEmpty(group.getGroup_name())) {
            startActivityForResult(new Intent(this, GroupJoinActivity.class), REQUEST_JOIN_GROUP);
        } else {
            List<String> list = new ArrayList<>();
            list.add("群组成员");
            boolean isDept = group.getGroup_type() == 2;
            if (!isDept)
                list.add("设置");
            list.add("申请加入其它群组");
            if (group.getStatus() == 1) {
                list.add("群聊");
            }
            alpha(true);
            PopupWindowTable windowTable = new PopupWindowTable(this, null,
                    new CommAdapter<String>(this, list, R.layout.popwind_item) {
                        @Override
                        public void convert(CommViewHolder holder, String item) {
                            holder.setText(R.id.tv_title, item);
                        }
                    }, (adapterView, view, i, l) -> {
                // With settings present the indexes are 0 members, 1 settings, 2 join, 3 chat; for
                // type 2 they shift to 0 members, 1 join, 2 chat. && binds tighter than ||, so the
                // third test reads i == 1 || (i == 2 && !isDept), and any other index falls
                // through to chat.
                if (i == 0) {
                    startActivityForResult(new Intent(context, GroupMemberActivity.class)
                            .putExtra("group", group), REQUEST_GROUP_MEMBER);
                } else if (i == 1 && !isDept) {
                    startActivityForResult(new Intent(context, GroupSettingActivity.class)
                            .putExtra("group", group), REQUEST_GROUP_SETTING);
                } else if (i == 1 || i == 2 && !isDept) {
                    startActivityForResult(new Intent(context, GroupJoinActivity.class), REQUEST_JOIN_GROUP);
                } else {
                    groupChat(group);
                }
            });
            windowTable.setOnDismissListener(() -> {
                alpha(false);
                windowTable.dismiss();
            });
            windowTable.showAtLocation(llRoot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Asks the server for a conversation on the group id and opens ChatActivity with it. The
     * blocking dialog closes in onFinal however the call ends.
     */
    private void groupChat(Group group) {
        showDialogWithoutCancel("正在发起聊天");
        appAction.startConv(group.getGroup_id(), new ActionCallbackListener<Conversation>() {
            @Override
            public void onResponse(Conversation data) {
                startActivity(new Intent(context, ChatActivity.class)
                        .putExtra("conv", data));
            }

            @Override
            public void onError() {
                UIUtil.showToast(context, "发起聊天失败");
            }

            @Override
            public void onFinal() {
                dismissDialog();
            }
        });
    }

    /**
     * Fetches the shown user's detail by id. On success the result replaces user and refresh
     * redraws everything; the spinner is turned off in onFinal after both success and error.
     */
    final void getData() {
        refreshLayout.setRefreshing(true);
        appAction.getMobileDetail(user.getUser_id(), new ActionCallbackListener<CompUserDetail>() {
            @Override
            public void onResponse(CompUserDetail data) {
                // The response is a CompUserDetail stored in the UserDetail field, so later edits
                // and backClick work on this copy.
                user = data;
                refresh();
            }

            @Override
            public void onError() {
                UIUtil.showToast(context, "获取失败,下拉重新获取");
            }

            @Override
            public void onFinal() {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Redraws every field and list from user. It returns early while the activity is finishing, so
     * a late network response does not draw into a closing screen.
     */
    private void refresh() {
        if (isFinishing())
            return;
        Glide.with(this)
                .load(user.getAvatar())
                .transform(new CircleTransform(this))
                .into(avatar);
        setText(textName, user.getName());
        // Gender 0 shows "未设置", 1 shows "男" and any other value shows "女"; editGender only ever
        // writes 1 or 2.
        setText(textGender, user.getGender() == 0 ? "未设置" : user.getGender() == 1 ? "男" : "女");
        setText(textBirthday, user.getBirthdate());
        setText(textJobNumber, user.getJob_number());
        setText(textEmail, user.getEmail());
        setText(textJob, user.getJob());
        setText(textMobile, user.getMobile_phone());
        setText(textContact, user.getContact_phone());
        setText(textWorkplace, user.getWork_site());
        setText(textAbout, user.getAboutme());
        // The lists are cleared and refilled in place, because the adapters and the album screen's
        // extra take these same list objects.
        photos.clear();
        images.clear();
        thumbs.clear();
        if (user.getPhotoes() != null) {
            photos.addAll(user.getPhotoes());
            for (int i = 0; i < photos.size(); i++) {
                images.add(photos.get(i).getFile_url());
                thumbs.add(photos.get(i).getThumb_url());
            }
        }
        // The album row shows the photo count followed by "个", e.g. "3个".
        setText(textAlbum, photos.size() + "个");
        // The same placeholder rules as initLists keep the department and group sections from
        // vanishing when the server returns none.
        depts.clear();
        if (user.getDepts() != null) {
            depts.addAll(user.getDepts());
        }
        if (depts.size() == 0) {
            Department tempDept = new Department();
            tempDept.setDept_name("");
            depts.add(tempDept);
        }
        deptAdapter.notifyDataSetChanged();
        mobiles.clear();
        String mobilePhone = user.getMobile_phone();
        if (!TextUtils.isEmpty(mobilePhone)) {
            if (mobilePhone.contains("，")) {
                mobilePhone = mobilePhone.replace("，", ",");
            }
            if (mobilePhone.contains(",")) {
                String[] mps = mobilePhone.split(",");
                mobiles.addAll(Arrays.asList(mps));
            } else {
                mobiles.add(mobilePhone);
            }
        }
        mobileAdapter.notifyDataSetChanged();
        contacts.clear();
        String contactPhone = user.getContact_phone();
        if (!TextUtils.isEmpty(contactPhone)) {
            if (contactPhone.contains("，")) {
                contactPhone = contactPhone.replace("，", ",");
            }
            if (contactPhone.contains(",")) {
                String[] mps = contactPhone.split(",");
                contacts.addAll(Arrays.asList(mps));
            } else {
                contacts.add(contactPhone);
            }
        }
        contactAdapter.notifyDataSetChanged();
        groups.clear();
        if (user.getGroups() != null) {
            groups.addAll(user.getGroups());
        }
        if (groups.size() == 0) {
            Group tempGroup = new Group();
            tempGroup.setGroup_name("");
            groups.add(tempGroup);
        }
        groupAdapter.notifyDataSetChanged();
    }

    // resource ids of the clickable views in the layout
    @OnClick({2131755195, 2131755294, 2131755168, 2131755199, 2131755662, 2131755197, 2131755666, 2131755203,
            2131755205, 2131755207, 2131755677, 2131755277, 2131755529, 2131755521})
    public void onClick(View view) {
        // Owner-only rows test isMe before opening an editor. Viewing the avatar, opening the
        // album, the email menu and both phone menus work for any viewer, and the phone menus
        // apply isMe themselves.
        switch (view.getId()) {
            case R.id.rl_avatar:
                if (isMe)
                    editAvatar();
                break;
            case R.id.rl_name:
                if (isMe)
                    startActivityForResult(new Intent(this, EditActivity.class)
                            .putExtra("title", "修改姓名")
                            .putExtra("data", user.getName()), REQUEST_EDIT_NAME);
                break;
            case R.id.rl_job_number:
                if (isMe)
                    startActivityForResult(new Intent(this, EditActivity.class)
                            .putExtra("title", "修改工号")
                            .putExtra("data", user.getJob_number()), REQUEST_EDIT_JOB_NUMBER);
                break;
            case R.id.rl_about:
                if (isMe)
                    startActivityForResult(new Intent(this, EditActivity.class)
                            .putExtra("title", "修改个性签名")
                            .putExtra("data", user.getAboutme()), REQUEST_EDIT_ABOUT_ME);
                break;
            case R.id.rl_gender:
                if (isMe)
                    editGender();
                break;
            case R.id.rl_birthday:
                if (isMe)
                    editBirthday();
                break;
            case R.id.image_avatar:
                // This local list hides the images field; it holds only the avatar URL, so the
                // preview shows one picture.
                List<String> images = new ArrayList<>();
                images.add(user.getAvatar());
                startActivity(new Intent(this, PreviewImgSimpleActivity.class)
                        .putExtra("images", (Serializable) images));
                break;
            case R.id.rl_album:
                // The photos list built in refresh is passed as "files".
                startActivity(new Intent(this, UserPhotoActivity.class)
                        .putExtra("files", (Serializable) photos));
                break;
            case R.id.rl_email:
                emailClick();
                break;
            case R.id.rl_workplace:
                if (isMe)
                    startActivityForResult(new Intent(this, EditActivity.class)
                            .putExtra("title", "修改工作地点")
                            .putExtra("data", user.getWork_site()), REQUEST_EDIT_WORK_SITE);
                break;
            case R.id.rl_mobile:
                mobileClick();
                break;
            case R.id.rl_contact:
                contactClick();
                break;
            default:
                break;
        }
    }

    /**
     * Index 0 calls checkCameraPermission and index 1 calls checkFilePermission; both are
     * inherited and each takes its own request number.
     */
    private void editAvatar() {
        List<String> data = new ArrayList<>();
        data.add("拍照");
        data.add("从相册选择");
        alpha(true);
        PopupWindowTable windowTable = new PopupWindowTable(UserInfoActivity.this, null, new CommAdapter<String>(UserInfoActivity.this, data, R.layout.popwind_item) {
            @Override
            public void convert(CommViewHolder holder, String item) {
                holder.setText(R.id.tv_title, item);
            }
        }, (adapterView, view, i, l) -> {
            if (i == 0) {
                checkCameraPermission(501);
            } else if (i == 1) {
                checkFilePermission(506);
            }
        });
        windowTable.setOnDismissListener(() -> {
            alpha(false);
            windowTable.dismiss();
        });
        windowTable.showAtLocation(llRoot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Starts a UCrop session with a 1:1 aspect ratio and a circular dimmed overlay, writing to
     * photo.jpg in the image directory. The result returns under REQUEST_CROP_PICTURE.
     */
    public void cropImage(Uri sourceUri) {
        Uri destinationUri = Uri.fromFile(new File(PathUtil.getInstance().getImagePath(), "photo.jpg"));
        UCrop uCrop = UCrop.of(sourceUri, destinationUri)
                .withAspectRatio(1, 1)
                .withMaxResultSize(android.R.attr.maxWidth, android.R.attr.maxHeight);
        UCrop.Options options = new UCrop.Options();
        options.setCircleDimmedLayer(true);
        uCrop.withOptions(options);
        uCrop.start(this, REQUEST_CROP_PICTURE);
    }

    /**
     * Builds an intent for the system crop action with a 1:1 aspect and output size from
     * UIUtil.getWidthAndHeight. It writes to photo.jpg and stores that Uri in uriTempFile for
     * saveCropData.
     */
    public void startPhotoZoom(Uri uri) {
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(uri, "image/*");
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);

        cropIntent.putExtra("outputX", UIUtil.getWidthAndHeight(this)[0]);
        cropIntent.putExtra("outputY", UIUtil.getWidthAndHeight(this)[1]);
        cropIntent.putExtra("scale", true);

        cropIntent.putExtra("circleCrop", "");
        //保存到临时文件中
        uriTempFile = Uri.parse("file:///" + PathUtil.getInstance().getImagePath() + "photo.jpg");
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriTempFile);
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(cropIntent, REQUEST_CROP_PICTURE);
    }


    /**
     * Decodes the image at uriTempFile, saves it as avatar.jpg in the image directory and uploads
     * that path. A read failure is only printed, and a null bitmap skips the upload.
     */
    private void saveCropData() {
        Bitmap photo = null;
        try (InputStream in = getContentResolver().openInputStream(uriTempFile)) {
            photo = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (photo != null) {
            L.i("图片宽高：", photo.getWidth() + "*" + photo.getHeight());
            String cropAvatarPath = FileUtil.saveFile(this, PathUtil.getInstance().getImagePath().getPath(), "avatar.jpg", photo);
            // The bitmap is recycled once it is saved, since only the file on disk is used from
            // here on.
            photo.recycle();
            System.gc();
            upload(cropAvatarPath);
        }
    }

    /**
     * Uploads the file and takes the id of the first returned file, which changeAvatar then binds
     * to the profile. The progress dialog opened here is closed by this onError or by
     * changeAvatar's onFinal, so it stays up across both requests.
     */
    protected void upload(String cropAvatarPath) {
        showDialogWithoutCancel("正在更新头像");
        appAction.upload(cropAvatarPath, new ActionCallbackListener<UploadFileList>() {
            @Override
            public void onResponse(UploadFileList data) {
                String fileId = data.getFiles().get(0).getFile_id();
                changeAvatar(fileId);
            }

            @Override
            public void onError() {
                dismissDialog();
                UIUtil.showToast(context, "头像更新失败");
            }
        });
    }

    /**
     * On success the avatar_b URL is written to both user and userDetail, and the image view
     * reloads it with the circular transform.
     */
    private void changeAvatar(String fileId) {
        appAction.editAvatar(fileId, new ActionCallbackListener<UserAvatar>() {
            @Override
            public void onResponse(UserAvatar data) {
                UIUtil.showToast(context, "头像更新成功");
                user.setAvatar(data.getAvatar_b());
                userDetail.setAvatar(data.getAvatar_b());
                Glide.with(context).load(user.getAvatar())
                        .transform(new CircleTransform(context))
                        .into(avatar);
            }

            @Override
            public void onError() {
                UIUtil.showToast(context, "头像更新失败");
            }

            @Override
            public void onFinal() {
                dismissDialog();
            }
        });
    }

    /**
     * Menu index i stands for gender i + 1, so "男" sends 1 and "女" sends 2, matching the values
     * refresh reads.
     */
    private void editGender() {
        int gender = user.getGender();
        List<String> list = new ArrayList<>();
        list.add("男");
        list.add("女");
        alpha(true);
        PopupWindowTable windowTable = new PopupWindowTable(this, null,
                new CommAdapter<String>(this, list, R.layout.popwind_item) {
                    @Override
                    public void convert(CommViewHolder holder, String item) {
                        holder.setText(R.id.tv_title, item);
                    }
                }, (adapterView, view, i, l) -> {
            // A choice equal to the current value sends no request; with gender 2, tapping index 1
            // gives 1 + 1 = 2 and is skipped.
            if (i + 1 != gender) {
                edit(EDIT_GENDER, String.valueOf(i + 1));
            }
        });
        windowTable.setOnDismissListener(() -> {
            alpha(false);
            windowTable.dismiss();
        });
        windowTable.showAtLocation(llRoot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Starts the wheel picker at the stored date, or at today when none is set. The first dialog
     * listener saves the picked time, and the second sends an empty value through edit.
     */
    private void editBirthday() {
        String birthDay = user.getBirthdate();
        DateTime dateTime;
        if (TextUtils.isEmpty(birthDay)) {
            dateTime = DateTime.now();
        } else {
            dateTime = DateTime.parse(birthDay, dateFormatter);
        }
        WheelMain wheelMain = new WheelMain(this, false);
        wheelMain.initDateTimePicker(dateTime);
        UIUtil.showDateDialog(context, wheelMain,
                (dialogInterface, i) -> edit(EDIT_BIRTHDAY, wheelMain.getTime()),
                (dialogInterface, i) -> edit(EDIT_BIRTHDAY, ""));
    }

    /**
     * Sends one field change to the server. Only after success are user and userDetail updated and
     * refresh called, so a failed request leaves the screen unchanged. For EDIT_GENDER the value
     * must parse as an integer.
     */
    private void edit(int choice, String value) {
        showDialogWithoutCancel("正在修改");
        appAction.editUser(choice, value, new ActionCallbackListener<UserDetail>() {
            @Override
            public void onResponse(UserDetail data) {
                UIUtil.showToast(context, "修改成功");
                if (choice == EDIT_NAME) {
                    user.setName(getString(value));
                    userDetail.setName(getString(value));
                } else if (choice == EDIT_GENDER) {
                    user.setGender(Integer.valueOf(value));
                    userDetail.setGender(user.getGender());
                } else if (choice == EDIT_JOB_NUMBER) {
                    user.setJob_number(value);
                    userDetail.setJob_number(value);
                } else if (choice == EDIT_MOBILE) {
                    user.setMobile_phone(getString(value));
                    userDetail.setMobile_phone(user.getMobile_phone());
                } else if (choice == EDIT_CONTACT) {
                    user.setContact_phone(getString(value));
                    userDetail.setContact_phone(user.getContact_phone());
                } else if (choice == EDIT_WORK_SITE) {
                    user.setWork_site(getString(value));
                    userDetail.setWork_site(user.getWork_site());
                } else if (choice == EDIT_ABOUT_ME) {
                    user.setAboutme(getString(value));
                    userDetail.setAboutme(user.getAboutme());
                } else if (choice == EDIT_BIRTHDAY) {
                    user.setBirthdate(getString(value));
                    userDetail.setBirthdate(user.getBirthdate());
                }
                refresh();
            }

            @Override
            public void onError() {
                UIUtil.showToast(context, "修改失败");
            }

            @Override
            public void onFinal() {
                dismissDialog();
            }
        });
    }

    // choice 0 edits the job of editDept, choice 1 makes editDept the card department
    private void deptEditInfo(int choice, String job) {
        // Does nothing when no department is selected, including after an earlier call's onFinal
        // has cleared editDept.
        if (editDept != null) {
            showDialogWithoutCancel("正在修改");
            // The second argument carries the job only for choice 0 and the third carries "1" only
            // for choice 1; the others are null.
            appAction.deptEditInfo(editDept.getDept_id(),
                    choice == 0 ? job : null,
                    choice == 1 ? "1" : null,
                    null,
                    new ActionCallbackListener<UserDetail>() {
                        @Override
                        public void onResponse(UserDetail data) {
                            UIUtil.showToast(context, "修改成功");
                            // The job is set on the same object held in depts; setting it back at
                            // its index and notifying redraws the row.
                            if (choice == 0) {
                                int index = depts.indexOf(editDept);
                                editDept.setJob(getString(job));
                                depts.set(index, editDept);
                                deptAdapter.notifyDataSetChanged();
                            } else {
                                // Choosing the card department copies that department's fields
                                // into userDetail and then fetches the profile again.
                                userDetail.setDept_name(getString(editDept.getDept_name()));
                                userDetail.setDept_id(getString(editDept.getDept_id()));
                                userDetail.setPath_simple(getString(editDept.getPath_simple()));
                                getData();
                            }
                        }

                        @Override
                        public void onError() {
                            UIUtil.showToast(context, "修改失败");
                        }

                        @Override
                        public void onFinal() {
                            editDept = null;
                            dismissDialog();
                        }
                    });
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; super is called afterwards in every case.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 401:// 相机
                    // takePhotoPath is inherited; the photo at that path is cropped when it is
                    // set.
                    if (takePhotoPath != null) {
                        cropImage(Uri.fromFile(new File(takePhotoPath)));
                    }
                    break;
                case REQUEST_CROP_PICTURE://裁剪图片
                    // UCrop.getOutput reads the cropped image's Uri from the result, which
                    // saveCropData then reads.
                    uriTempFile = UCrop.getOutput(data);
                    saveCropData();
                    break;
                case REQUEST_EDIT_NAME:
                    String name = data.getStringExtra("data");
                    edit(EDIT_NAME, name);
                    break;
                case REQUEST_EDIT_ABOUT_ME:
                    String about = data.getStringExtra("data");
                    edit(EDIT_ABOUT_ME, about);
                    break;

                case REQUEST_EDIT_WORK_SITE:
                    String workSite = data.getStringExtra("data");
                    edit(EDIT_WORK_SITE, workSite);
                    break;

                case REQUEST_EDIT_MOBILE:
                    String mobile = data.getStringExtra("data");
                    edit(EDIT_MOBILE, mobile);
                    break;

                case REQUEST_EDIT_CONTACT:
                    String contact = data.getStringExtra("data");
                    edit(EDIT_CONTACT, contact);
                    break;

                case REQUEST_EDIT_JOB_NUMBER:
                    String jobNum = data.getStringExtra("data");
                    edit(EDIT_JOB_NUMBER, jobNum);
                    break;

                // Joining groups and departments and changing group members or settings happen in
                // other screens, so the profile is simply fetched again.
                case REQUEST_JOIN_GROUP:
                case REQUEST_JOIN_DEPT:
                case REQUEST_GROUP_MEMBER:
                case REQUEST_GROUP_SETTING:
                    getData();
                    break;
                case REQUEST_EDIT_JOB:
                    String job = data.getStringExtra("data");
                    deptEditInfo(0, job);
                    break;

                // The picked image's Uri is cropped. A result with no Intent throws a
                // NullPointerException on data, which is caught and printed.
                case 403:
                    try {
                        Uri uri = data.getData();
                        cropImage(uri);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    break;
                default:

                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns the latest user to the caller under "user" before finishing.
     */
    @Override
    public void backClick(View view) {
        setResult(RESULT_OK, new Intent().putExtra("user", user));
        finish();
    }
}
