/*
 * Walks an admin adding a colleague to a group. The logged-in user owns a group and opens its
 * member page through the profile's group row and the 群组成员 choice. The user then taps the add
 * button and picks the other account in UserListActivity. Afterwards the group's member set must
 * hold exactly the two users, and the new member must show in the members list.
 */
package com.belvalin.linkupsaas.ui.activity;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.belvalin.linkupsaas.JobTest;
import com.belvalin.linkupsaas.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.State;

/** J59: a group's admin adds a colleague to it. */
public class GroupMemberActivityTest extends JobTest {

    @Test
    public void adminAddsAColleague() {
        MainActivity main = loggedIn();
        String li = backend.addAccount("13800000002", "secret2", "李四", network);
        State.Group group = backend.state().groups.get(backend.addGroup(network, "篮球群", user, false));
        UserInfoActivity info = myProfile(main);
        click(row(info.findViewById(R.id.recyclerView_group), "篮球群").findViewById(R.id.rl_main));
        choose("群组成员");
        GroupMemberActivity members = next(GroupMemberActivity.class);
        RecyclerView admins = members.findViewById(R.id.recyclerView_admin);
        waitFor(() -> row(admins, "张三") != null);

        click(members.findViewById(R.id.rl_right));
        UserListActivity picker = next(UserListActivity.class);
        RecyclerView users = picker.findViewById(R.id.recyclerView);
        waitFor(() -> row(users, "李四") != null);
        // The picker lists the colleague but not the logged-in user 张三, who already belongs to the
        // group as its owner.
        assertEquals(null, row(users, "张三"));
        click(row(users, "李四").findViewById(R.id.rl_main));
        click(picker.findViewById(R.id.rl_confirm));
        back(members, picker);
        waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(java.util.Set.of(user, li), group.members);
        waitFor(() -> row(members.findViewById(R.id.recyclerView), "李四") != null);
    }
}
