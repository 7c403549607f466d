package com.belvalin.linkupsaas.model.todo;

import com.belvalin.linkupsaas.model.BaseResponse;
import com.belvalin.linkupsaas.model.user.UserDetail;

/**
 * Name:Todo
 * Package:com.belvalin.linkupsaas.model.todo
 * Description:待办消息
 */
public class Todo extends BaseResponse {
    private String todo_id; //待办消息id
    private String title; //待办消息主题
    /**
     * Only the codes listed in getStringByType produce a label.
     */
    private int todo_type; //待办消息类型
    private String create_at; //创建时间
    private UserDetail create_user; //创建者（申请人）

    public String getTodo_id() {
        return todo_id;
    }

    public void setTodo_id(String todo_id) {
        this.todo_id = todo_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTodo_type() {
        return todo_type;
    }

    public void setTodo_type(int todo_type) {
        this.todo_type = todo_type;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public UserDetail getCreate_user() {
        return create_user;
    }

    public void setCreate_user(UserDetail create_user) {
        this.create_user = create_user;
    }

    public String getStringByType() {
        String content = null;
        switch (todo_type) {
            case 10:
                content = "用户加入审核";
                break;
            case 11:
                content = "申请加入群组";
                break;
            case 12:
                content = "群组确认";
                break;
            case 13:
                content = "申请加入部门";
                break;
            case 14:
                content = "申请离开部门";
                break;
            case 15:
                content = "用户被举报离职核实";
                break;
            case 21:
                content = "申请加入任务";
                break;
            case 31:
                content = "日程确认";
                break;
        }
        return content;
    }
}
