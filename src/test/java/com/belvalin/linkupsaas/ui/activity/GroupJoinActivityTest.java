package com.belvalin.linkupsaas.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.belvalin.linkupsaas.JobTest;
import com.belvalin.linkupsaas.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.State;

/** J59: search the company's groups and apply to join one. */
public class GroupJoinActivityTest extends JobTest {
    private String li;

    /** Applies from my profile (in no group yet) to the group of that name. */
    private UserInfoActivity apply(String name) {
        MainActivity main = loggedIn();
        li = backend.addAccount("13800000002", "secret2", "李四", network);
        backend.addGroup(network, "篮球群", li, false);
        backend.addGroup(network, "读书会", li, true);
        UserInfoActivity info = myProfile(main);
        click(row(info.findViewById(R.id.recyclerView_group), "所属群组").findViewById(R.id.rl_main));
        GroupJoinActivity join = next(GroupJoinActivity.class);
        RecyclerView groups = join.findViewById(R.id.recyclerView);
        waitFor(() -> row(groups, "篮球群") != null && row(groups, "读书会") != null);
        click(row(groups, name).findViewById(R.id.rl_main));
        click(join.findViewById(R.id.rl_confirm));
        // The join page must finish after confirming before the test returns to the profile that
        // opened it.
        waitFor(join::isFinishing);
        back(info, join);
        return info;
    }

    @Test
    public void anOpenGroupIsJoinedAtOnce() {
        UserInfoActivity info = apply("篮球群");
        assertEquals("已加入该群组", ShadowToast.getTextOfLatestToast());
        RecyclerView groups = info.findViewById(R.id.recyclerView_group);
        waitFor(() -> row(groups, "篮球群") != null);
        assertTrue(backend.state().conversations.values().iterator().next().members.contains(user));
    }

    @Test
    public void aGroupThatChecksAsksItsAdmin() {
        apply("读书会");
        assertEquals("已申请,正在审核中", ShadowToast.getTextOfLatestToast());
        State.Todo todo = backend.state().todos.values().iterator().next();
        assertEquals(11, todo.type);
        assertEquals(li, todo.toId);
        assertTrue(backend.state().groups.values().stream().noneMatch(g -> g.members.contains(user)));
    }
}
