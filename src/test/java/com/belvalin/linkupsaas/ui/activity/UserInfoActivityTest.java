/*
 * Edits the logged-in user's own profile through myProfile and checks each change in backend state
 * and, where one is kept, in the static BaseActivity.userDetail. The picker and crop screens are
 * never run. Their results are handed back with receiveResult instead.
 */
package com.belvalin.linkupsaas.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.belvalin.linkupsaas.JobTest;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.model.conv.Conversation;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendStub;

/** J57: edit my profile: name, mobile numbers, avatar; J59: chat in a group of mine. */
public class UserInfoActivityTest extends JobTest {

    @Test
    public void newNameIsSavedAndShown() {
        UserInfoActivity info = myProfile(loggedIn());
        click(info.findViewById(R.id.rl_name));
        EditActivity edit = next(EditActivity.class);
        ((EditText) edit.findViewById(R.id.edit)).setText("张三丰");
        click(edit.findViewById(R.id.rl_right));
        back(info, edit);
        waitFor(() -> "张三丰".equals(((TextView) info.findViewById(R.id.text_name)).getText().toString()));
        assertEquals("张三丰", backend.state().users.get(user).name);
        // The shared static user detail must follow the rename, not just the page.
        assertEquals("张三丰", BaseActivity.userDetail.getName());
    }

    @Test
    public void aSecondMobileNumberIsAdded() {
        UserInfoActivity info = myProfile(loggedIn());
        click(info.findViewById(R.id.rl_mobile));
        choose("修改手机");
        EditPhoneActivity phones = next(EditPhoneActivity.class);
        click(phones.findViewById(R.id.text_add));
        ((EditText) ((android.view.ViewGroup) phones.findViewById(R.id.ll_phone)).getChildAt(1).findViewById(R.id.edit_phone)).setText("13900000002");
        click(phones.findViewById(R.id.rl_right));
        back(info, phones);
        RecyclerView mobiles = info.findViewById(R.id.recyclerView_mobile);
        waitFor(() -> row(mobiles, "13900000002") != null && row(mobiles, "13800000001") != null);
        // Numbers are stored joined by a comma, with the existing one first.
        assertEquals("13800000001,13900000002", backend.state().users.get(user).members.get(network).mobilePhone);
    }

    @Test
    public void croppedPhotoBecomesTheAvatar() throws Exception {
        UserInfoActivity info = myProfile(loggedIn());
        click(info.findViewById(R.id.rl_avatar));
        choose("从相册选择");
        // The picker intent is taken off the queue so its result can be answered.
        Intent pick = shadowOf(info).getNextStartedActivity();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Answering the pick starts the crop screen, whose intent is taken the same way.
        Intent crop = shadowOf(info).getNextStartedActivity();
        // The crop result points back at the same PNG file through UCrop.EXTRA_OUTPUT_URI.
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(photo)));
        waitFor(() -> "头像更新成功".equals(ShadowToast.getTextOfLatestToast()));
        String avatar = backend.state().users.get(user).avatar;
        // The backend stores the upload as avatar.jpg. The user detail's avatar is that file id
        // appended to BackendStub.FILES.
        assertEquals("avatar.jpg", backend.state().files.get(avatar).name);
        assertEquals(BackendStub.FILES + avatar, BaseActivity.userDetail.getAvatar());
    }

    @Test
    public void groupChatOpensTheGroupsConversation() {
        MainActivity main = loggedIn();
        String group = backend.addGroup(network, "篮球群", user, false);
        UserInfoActivity info = myProfile(main);
        click(row(info.findViewById(R.id.recyclerView_group), "篮球群").findViewById(R.id.rl_main));
        choose("群聊");
        ChatActivity chat = next(ChatActivity.class);
        // The chat opens on the group's conversation, whose id equals the group id.
        assertEquals(group, ((Conversation) chat.getIntent().getSerializableExtra("conv")).getConv_id());
    }
}
