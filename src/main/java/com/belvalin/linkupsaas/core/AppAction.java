package com.belvalin.linkupsaas.core;

import com.belvalin.linkupsaas.model.BaseResponse;
import com.belvalin.linkupsaas.model.archive.Archive;
import com.belvalin.linkupsaas.model.archive.ArchiveList;
import com.belvalin.linkupsaas.model.archive.FileList;
import com.belvalin.linkupsaas.model.archive.Folder;
import com.belvalin.linkupsaas.model.archive.FolderList;
import com.belvalin.linkupsaas.model.archive.LFile;
import com.belvalin.linkupsaas.model.common.Advertisement;
import com.belvalin.linkupsaas.model.common.AppList;
import com.belvalin.linkupsaas.model.common.AppVersion;
import com.belvalin.linkupsaas.model.common.ToDoDetail;
import com.belvalin.linkupsaas.model.common.VerifyCode;
import com.belvalin.linkupsaas.model.conv.ConvList;
import com.belvalin.linkupsaas.model.conv.Conversation;
import com.belvalin.linkupsaas.model.conv.Msg;
import com.belvalin.linkupsaas.model.conv.MsgList;
import com.belvalin.linkupsaas.model.conv.NoticeList;
import com.belvalin.linkupsaas.model.conv.SysConv;
import com.belvalin.linkupsaas.model.conv.SysConvList;
import com.belvalin.linkupsaas.model.file.UploadFileList;
import com.belvalin.linkupsaas.model.post.AtPostList;
import com.belvalin.linkupsaas.model.post.Comment;
import com.belvalin.linkupsaas.model.post.CommentList;
import com.belvalin.linkupsaas.model.post.Post;
import com.belvalin.linkupsaas.model.post.PostList;
import com.belvalin.linkupsaas.model.schedule.ColleagueGroupList;
import com.belvalin.linkupsaas.model.schedule.Schedule;
import com.belvalin.linkupsaas.model.schedule.ScheduleList;
import com.belvalin.linkupsaas.model.schedule.ScheduleList2;
import com.belvalin.linkupsaas.model.task.Project;
import com.belvalin.linkupsaas.model.task.ProjectList;
import com.belvalin.linkupsaas.model.task.Stage;
import com.belvalin.linkupsaas.model.task.StageList;
import com.belvalin.linkupsaas.model.task.Task;
import com.belvalin.linkupsaas.model.task.TaskIdList;
import com.belvalin.linkupsaas.model.task.TaskList;
import com.belvalin.linkupsaas.model.task.Topic;
import com.belvalin.linkupsaas.model.task.TopicList;
import com.belvalin.linkupsaas.model.todo.TodoList;
import com.belvalin.linkupsaas.model.todo.TodoStatis;
import com.belvalin.linkupsaas.model.user.CompUserDetail;
import com.belvalin.linkupsaas.model.user.Department;
import com.belvalin.linkupsaas.model.user.DeptList;
import com.belvalin.linkupsaas.model.user.Device;
import com.belvalin.linkupsaas.model.user.Group;
import com.belvalin.linkupsaas.model.user.GroupList;
import com.belvalin.linkupsaas.model.user.GroupUserList;
import com.belvalin.linkupsaas.model.user.LogInResponse;
import com.belvalin.linkupsaas.model.user.NetList;
import com.belvalin.linkupsaas.model.user.NetProject;
import com.belvalin.linkupsaas.model.user.Setting;
import com.belvalin.linkupsaas.model.user.SettingList;
import com.belvalin.linkupsaas.model.user.UserAvatar;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.model.user.UserList;

import java.util.List;

/**
 * Client-side contract for every server call. Each method returns void and reports only through
 * its ActionCallbackListener, whose type argument names the model the caller receives. Many names
 * are overloaded, and the overloads differ only in arity or in a few primitive-versus-String
 * positions. The compiler chooses the overload from the static argument types. Passing an int
 * where a String page or size is expected, or the reverse, silently selects a different overload
 * rather than failing to compile.
 */
public interface AppAction {

    /**
     * 手机注册
     *
     * @param phone            注册手机号
     * @param password         密码
     * @param actionCallbackListener 网络连接回调
     */
    void accountRegister(String phone, String password, ActionCallbackListener<NetList> actionCallbackListener);

    /**
     * 发送手机验证码
     *
     * @param phone    手机号
     * @param actionCallbackListener 网络连接回调
     */
    void sendCode(String phone, ActionCallbackListener<VerifyCode> actionCallbackListener);

    /**
     * 手机验证
     *
     * @param phone    手机号
     * @param verifyCode   验证码
     * @param actionCallbackListener 网络连接回调
     */
    void accountVerify(String phone, String verifyCode, ActionCallbackListener<VerifyCode> actionCallbackListener);

    /**
     * 校验验证码
     *
     * @param phone      手机号
     * @param verifyCode 验证码
     */
    void verifyCode(String phone, String verifyCode, ActionCallbackListener<VerifyCode> actionCallbackListener);

    /**
     * 获取网络列表
     *
     * @param page     页号
     * @param pageSize 每页数据条数
     * @param actionCallbackListener 网络连接回调
     */
    void netList(int page, int pageSize, ActionCallbackListener<NetList> actionCallbackListener);

    /**
     * 忘记密码
     *
     * @param phone 手机号
     * @param actionCallbackListener  网络连接回调
     */
    void forgetPwd(String phone, ActionCallbackListener<VerifyCode> actionCallbackListener);

    /**
     * 重置密码
     *
     * @param phone     手机号
     * @param verify    验证码
     * @param pwd       密码
     * @param actionCallbackListener  网络连接回调
     */
    void resetPwd(String phone, String verify, String pwd, ActionCallbackListener<VerifyCode> actionCallbackListener);

    /**
     * 登录
     *
     * @param mobile   手机号
     * @param password 密码
     * @param actionCallbackListener 网络连接回调
     */
    void logIn(String mobile, String password, ActionCallbackListener<LogInResponse> actionCallbackListener);

    /**
     * 用户登录
     *
     * @param mobile  用户手机号
     * @param pushId  pushid
     * @param perfect 是否完善firstName和lastName(true-完善，false-不完善)
     */
    void logIn(String mobile, String pushId, String perfect, ActionCallbackListener<LogInResponse> actionCallbackListener);

    /**
     * 注册网络
     *
     * @param net 网络名称(公司名称)
     */
    void inviteRegister(NetProject net, String realName, String mobile, String pwd, ActionCallbackListener<NetProject> actionCallbackListener);

    /**
     * 注册网络
     *
     * @param firstName 姓氏
     * @param lastName  名字
     */
    void inviteRegister(String netName, String netNo, String netLogo, String netExt, String businessLicense, String localImgPath, String firstName, String lastName, String mobile, ActionCallbackListener<NetProject> actionCallbackListener);

    /**
     * 获取会话列表
     */
    void getConvList(ActionCallbackListener<ConvList> actionCallbackListener);

    /**
     * 获取系统列表
     */
    void selectSys(ActionCallbackListener<SysConvList> actionCallbackListener);

    /**
     * 选择会话列表
     */
    void selectConv(ActionCallbackListener<ConvList> actionCallbackListener);

    /**
     * 创建群组会话
     *
     * @param userIds  用户id s
     */
    void createConv(String userIds, ActionCallbackListener<Conversation> actionCallbackListener);

    /**
     * 获取会话设置
     *
     * @param convId 会话id
     */
    void getConvSettings(String convId, ActionCallbackListener<Conversation> actionCallbackListener);

    /**
     * 保存会话设置
     *
     * @param convId     会话id
     * @param tag        会话tag
     * @param remindConv 会话免打扰
     * @param top        置顶标
     * @param draftMsg   草稿信息
     */
    void saveConvSettings(String convId, String tag, String remindConv, String top, String draftMsg, ActionCallbackListener<Conversation> actionCallbackListener);

    /**
     * 掉线上下线
     *
     * @param convId 会话id
     */
    void startConv(String convId, ActionCallbackListener<Conversation> actionCallbackListener);

    /**
     * Counterpart to startConv. It takes the same conversation id and also reports through a
     * Conversation callback.
     */
    void stopConv(String convId, ActionCallbackListener<Conversation> actionCallbackListener);

    /**
     * 切换会话
     *
     * @param convId      旧会话id
     * @param newConvId   新会话id
     */
    void transferConv(String convId, String newConvId, ActionCallbackListener<Conversation> actionCallbackListener);

    /**
     * 已读
     *
     * @param convId  会话id
     */
    void readConv(String convId, ActionCallbackListener<Conversation> actionCallbackListener);

    /**
     * 获取人员、群组列表
     */
    void getUserList(ActionCallbackListener<UserList> actionCallbackListener);

    /**
     * 获取人员、群组列表
     *
     * @param keyword  关键字
     */
    void getUserList(String keyword, ActionCallbackListener<UserList> actionCallbackListener);

    /**
     * 获取人员、群组列表
     *
     * @param page     页号
     * @param keyword  关键字
     */
    void getUserList(int page, String keyword, ActionCallbackListener<UserList> actionCallbackListener);

    /**
     * 获取人员、群组列表
     *
     * @param key   功能名称(notice：通知公告；dynamic：动态；attention：提醒；myVote：我的投票；call：发起呼叫；task：任务；wechat：会话;more:还有的选项)
     * @param page  页号
     * @param size  每页数据个数
     */
    void getUserList(String key, String page, int size, ActionCallbackListener<UserList> actionCallbackListener);

    /**
     * 获取人员、群组列表
     *
     * @param keyword  关键字
     * @param page     页号
     * @param size     每页数据个数
     * @param userId   用户id
     * @param userName 用户名称
     */
    void getUserList(String keyword, String page, String size, String userId, String userName, ActionCallbackListener<UserList> actionCallbackListener);

    /**
     * 获取人员、群组列表
     *
     * @param keyword      关键字
     * @param page         页号
     * @param pageSize     每页数据个数
     * @param userId       用户id
     */
    void getUserList(String keyword, String page, String pageSize, String userId, ActionCallbackListener<UserList> actionCallbackListener);

    /**
     * 获取群组列表
     */
    void getGroupList(ActionCallbackListener<GroupList> actionCallbackListener);

    /**
     * 选择群组的人员或者单位组织架构的人员作为参会人员
     *
     * @param groupId    群组id
     */
    void getGroupList(String groupId, ActionCallbackListener<GroupList> actionCallbackListener);

    /**
     * 选择群组的人员或者单位组织架构的人员作为参会人员
     *
     * @param groupId  群组id
     * @param keyword  关键字
     */
    void getGroupList(String groupId, int page, String keyword, ActionCallbackListener<GroupList> actionCallbackListener);

    /**
     * 获取群组列表
     *
     * @param groupId  群组id
     * @param keyword  关键字
     */
    void getGroupList(String groupId, String keyword, ActionCallbackListener<GroupList> actionCallbackListener);

    /**
     * 获取群组列表
     *
     * @param groupId       群组id
     * @param keyword       关键字
     * @param getOftenCount 需要获取的常用联系人个数
     */
    void getGroupList(String groupId, String keyword, String getOftenCount, ActionCallbackListener<GroupList> actionCallbackListener);

    /**
     * 选择群组的人员或者单位组织架构的人员作为参会人员
     *
     * @param groupId             群组id
     * @param keyword             关键字
     * @param getOftenCount       需要获取的常用联系人个数
     * @param getTeamCount        需要获取的群组组织个数
     */
    void getGroupList(String groupId, String keyword, String getOftenCount, String getTeamCount, ActionCallbackListener<GroupList> actionCallbackListener);

    /**
     * 获取常用联系
     */
    void oftenList(ActionCallbackListener<ColleagueGroupList> actionCallbackListener);

    /**
     * 获取部门列表
     *
     * @param deptId  部门id
     */
    void getDeptList(String deptId, ActionCallbackListener<DeptList> actionCallbackListener);

    /**
     * 获取部门列表
     */
    void getDeptList(ActionCallbackListener<DeptList> actionCallbackListener);

    /**
     * 根据部门id和关键字查询人员列表
     *
     * @param deptId  部门id
     */
    void deptUsers(String deptId, int page, ActionCallbackListener<UserList> actionCallbackListener);


    /**
     * 根据部门id和关键字查询人员列表
     *
     * @param deptId  部门id
     */
    void deptUsers(String deptId, int page, String size, String keyword, ActionCallbackListener<UserList> actionCallbackListener);

    /**
     * 申请加入部门
     *
     * @param deptId 部门id
     */
    void deptApply(String deptId, String reason, ActionCallbackListener<Department> actionCallbackListener);

    /**
     * 编辑部门信息
     *
     * @param deptId 部门id
     */
    void deptEditInfo(String deptId, String deptName, String parentId, String description, ActionCallbackListener<UserDetail> actionCallbackListener);

    /**
     * 编辑部门提醒
     *
     * @param deptId 部门id
     */
    void deptEditRemind(String deptId, String remind, ActionCallbackListener<UserDetail> actionCallbackListener);

    /**
     * 创建临时会话
     */
    void createSysConv(String userIds, ActionCallbackListener<Conversation> actionCallbackListener);

    /**
     * 新建员工会话
     */
    void createSysStaff(String userIds, ActionCallbackListener<Conversation> actionCallbackListener);

    /**
     * 获取员工会话
     *
     * @param convId 会话id
     */
    void getSysStaff(String convId, ActionCallbackListener<SysConv> actionCallbackListener);

    /**
     * Paged getSysStaff with int page and size. It is chosen whenever both arguments are ints.
     */
    void getSysStaff(String convId, int page, int size, ActionCallbackListener<SysConv> actionCallbackListener);

    /**
     * Same call shape as the int form above, but page and size are Strings. Which of the two runs
     * depends only on the static argument types, so a caller holding ints reaches the other
     * overload.
     */
    void getSysStaff(String convId, String page, String size, ActionCallbackListener<SysConv> actionCallbackListener);

    /***
     * 增加会话成员
     *
     * @param convId  会话id
     * @param userIds 用户ids
     */
    void addMember(String convId, String userIds, ActionCallbackListener<Conversation> actionCallbackListener);

    /**
     * 移除会话成员
     *
     * @param convId  会话id
     * @param userIds 用户ids
     */
    void removeMember(String convId, String userIds, ActionCallbackListener<Conversation> actionCallbackListener);

    /**
     * 群主转让
     *
     * @param groupId  群组id
     * @param newOwner 新群主id
     */
    void transferAuthority(String groupId, String newOwner, ActionCallbackListener<Conversation> actionCallbackListener);

    /**
     * 退出群聊
     *
     * @param groupId 群组id
     */
    void leaveConv(String groupId, ActionCallbackListener<Conversation> actionCallbackListener);

    /**
     * 屏蔽群聊
     *
     * @param groupId 群组id
     * @param userId  用户id
     * @param remark  备注
     */
    void addBlack(String groupId, String userId, String remark, ActionCallbackListener<Conversation> actionCallbackListener);

    /**
     * 通知通告
     *
     * @param page 页号
     */
    void noticeList(int page, ActionCallbackListener<NoticeList> actionCallbackListener);

    /**
     * 通知通告
     *
     * @param page     页号
     * @param pageSize 条数
     * @param order    排序字段
     * @param orderBy  排序方式
     * @param receipts 回执和，0-2；0表示有回执，1表示无回执，2表示无限制
     */
    void noticeList(String page, String pageSize, String order, String orderBy, String receipts, ActionCallbackListener<NoticeList> actionCallbackListener);

    /**
     * 获取通知通告设置
     */
    void noticeSetting(ActionCallbackListener<SettingList> actionCallbackListener);

    /**
     * 设置通知通告
     *
     * @param enable      是否需要提醒(0-不提醒,1-提醒)
     * @param receiveTime 接受时间(0-立即，1-每天9:30，2-12:00，3-21:00)
     */
    void editNoticeSetting(String enable, String receiveTime, String bgImage, ActionCallbackListener<Setting> actionCallbackListener);

    /**
     * 通用--获取当前位置
     */
    void getLocation(ActionCallbackListener<byte[]> actionCallbackListener);

    /**
     * 通用--获取当前位置
     *
     * @param longitude 当前位置经度
     * @param latitude  当前位置纬度
     */
    void getLocation(double longitude, double latitude, ActionCallbackListener<byte[]> actionCallbackListener);

    /**
     * 通用--获取当前位置
     *
     * @param longitude 当前位置经度
     * @param latitude  当前位置纬度
     */
    void getLocation(String longitude, String latitude, ActionCallbackListener<byte[]> actionCallbackListener);

    /**
     * 通用-- 获取当前位置
     *
     * @param longitude    当前位置经度
     * @param latitude     当前位置纬度
     * @param zoom         地图级别(1-18级  从小到大图片越来越大)
     * @param width        手机的宽度
     * @param height       手机的高度
     */
    void getLocation(String longitude, String latitude, String zoom, String width, String height, ActionCallbackListener<byte[]> actionCallbackListener);

    /**
     * 下载任意文件
     *
     * @param fileId     文件id
     */
    void download(String fileId, ActionCallbackListener<byte[]> actionCallbackListener);

    /**
     * 检查上传
     *
     * @param fileId 文件id
     */
    void upload(String fileId, ActionCallbackListener<UploadFileList> actionCallbackListener);

    /**
     * 上传多个文件
     *
     * @param filePaths 文件路径列表
     */
    void upload(List<String> filePaths, ActionCallbackListener<UploadFileList> actionCallbackListener);

    /**
     * 检查升级
     */
    void checkUpdate(ActionCallbackListener<AppVersion> actionCallbackListener);

    /**
     * 获取广告
     */
    void getAdv(ActionCallbackListener<Advertisement> actionCallbackListener);

    /**
     * 保存设备信息
     */
    void saveDevice(ActionCallbackListener<Device> actionCallbackListener);

    /**
     * 取消请求
     */
    void cancelRequest();

    /**
     * 取消请求
     *
     * @param tag 请求tag
     */
    void cancelRequest(String tag);

    /**
     * 获取上次消息
     *
     * @param convId 会话id
     */
    void getConvHistory(String convId, ActionCallbackListener<MsgList> actionCallbackListener);

    /**
     * 获取会话上次消息
     *
     * @param convId 会话id
     * @param lastId 上一条消息id
     */
    void getConvHistory(String convId, String lastId, ActionCallbackListener<MsgList> actionCallbackListener);

    /**
     * 获取会话上次消息
     *
     * @param convId 会话id
     * @param count  消息个数
     */
    void getConvHistory(String convId, int count, ActionCallbackListener<MsgList> actionCallbackListener);

    /**
     * 获取会话上次消息
     *
     * @param convId 会话id
     * @param count  消息个数
     * @param isHref 是否包含文件
     */
    void getConvHistory(String convId, int count, boolean isHref, ActionCallbackListener<MsgList> actionCallbackListener);

    /**
     * 获取会话上次消息
     *
     * @param convId 会话id
     * @param page   页号
     * @param size   每页数据条数
     */
    void getConvHistory(String convId, int page, int size, ActionCallbackListener<MsgList> actionCallbackListener);

    /**
     * 获取会话上次消息
     *
     * @param convId    会话id
     * @param page      页号
     * @param size      每页数据条数
     * @param beginTime 起始时间
     * @param timeWay   方向
     */
    void getConvHistory(String convId, int page, int size, String beginTime, int timeWay, ActionCallbackListener<MsgList> actionCallbackListener);

    /**
     * 获取会话上次消息
     *
     * @param convId    会话id
     * @param page      页号
     * @param size      每页数据条数
     * @param beginTime 起始时间
     * @param timeWay   方向
     * @param isHref    是否包含文件
     */
    void getConvHistory(String convId, int page, int size, String beginTime, int timeWay, boolean isHref, ActionCallbackListener<MsgList> actionCallbackListener);

    /**
     * 获取会话上次消息
     *
     * @param convId    会话id
     * @param beginTime 起始时间
     * @param timeWay   方向
     * @param size      数据个数
     */
    void getConvHistory(String convId, int beginTime, int timeWay, int size, ActionCallbackListener<MsgList> actionCallbackListener);

    /**
     * 返回会话文件
     *
     * @param convId   会话id
     * @param page     页号
     * @param pageSize 每页数据条数
     */
    void getConvFile(String convId, int page, int pageSize, ActionCallbackListener<MsgList> actionCallbackListener);

    /**
     * 获取系统会话历史记录
     *
     * @param convId 会话id
     */
    void getHistorySys(String convId, ActionCallbackListener<MsgList> actionCallbackListener);

    /**
     * 获取系统会话历史记录
     *
     * @param convId    会话id
     * @param timeStamp 时间戳
     */
    void getHistorySys(String convId, int timeStamp, ActionCallbackListener<MsgList> actionCallbackListener);

    /**
     * 获取系统会话历史记录
     *
     * @param convId    会话id
     * @param timeStamp 时间戳
     * @param timeWay   时间在时间戳的方向
     */
    void getHistorySys(String convId, int timeStamp, int timeWay, ActionCallbackListener<MsgList> actionCallbackListener);

    /**
     * 发表消息到会话
     *
     * @param convId  会话id
     * @param content 消息内容
     */
    void sendMsg(String convId, String content, ActionCallbackListener<Msg> actionCallbackListener);

    /**
     * 发表消息到会话
     *
     * @param convId   会话id
     * @param content  消息内容
     * @param bodyType 内容类型
     * @param contType 任务类型
     */
    void sendMsg(String convId, String content, int bodyType, String contType, ActionCallbackListener<Msg> actionCallbackListener);

    /**
     * 发表消息到会话
     *
     * @param convId   会话id
     * @param content  消息内容
     * @param bodyType 内容类型
     * @param atUserid at用户
     * @param atAll    at所有人
     */
    void sendMsg(String convId, String content, int bodyType, String atUserid, boolean atAll, ActionCallbackListener<Msg> actionCallbackListener);

    /**
     * 撤销消息
     *
     * @param msgId 消息id
     */
    void delMsg(String msgId, ActionCallbackListener<Msg> actionCallbackListener);

    /**
     * 创建公告
     *
     * @param postType        公告类型
     * @param postName        公告名称
     * @param content         公告内容
     * @param toUserId        群组id
     * @param tag             群组tag
     * @param toName          群组名称
     * @param fileToken       上传token
     * @param fileServer      文件服务器地址
     * @param fileId          文件id
     * @param isReceipt       是否回执
     * @param isPublic        是否公开
     * @param remindTime      提醒时间
     * @param remindUserId    提醒人id
     * @param remindTag       提醒人tag
     * @param atUsers         at人
     * @param receiverUserIds 接受者userids
     * @param receiverTags    接受者tag
     * @param receiverUgids   接受者分组id
     * @param receiverNames   接受者分组tag
     * @param receiverReadIds 接受缓存读取id
     */
    void addPost(String postType, String postName, String content, String toUserId, String tag, String toName, String fileToken, String fileServer, String fileId, boolean isReceipt, String isPublic, String remindTime, String remindUserId, String remindTag, String atUsers, String receiverUserIds, String receiverTags, String receiverUgids, String receiverNames, String receiverReadIds, ActionCallbackListener<Post> actionCallbackListener);

    /**
     * 创建公告
     *
     * @param postType        公告类型
     * @param postName        公告名称
     * @param content         公告内容
     * @param toUserId        群组id
     * @param tag             群组tag
     * @param fileToken       上传token
     * @param fileServer      文件服务地址
     * @param fileId          文件id
     * @param isReceipt       是否回执
     * @param isPublic        是否公开
     * @param remindTime      提醒时间
     * @param remindUserId    提醒人id
     * @param remindTag       提醒人tag
     * @param atUsers         at人
     * @param receiverUserIds 接受者userids
     * @param receiverTags    接受者tag
     * @param receiverUgids   接受者分组id
     * @param receiverNames   接受者分组tag
     * @param receiverReadIds 接受缓存读取id
     */
    void addPost(String postType, String postName, String content, String toUserId, String tag, String fileToken, String fileServer, String fileId, boolean isReceipt, String isPublic, String remindTime, String remindUserId, String remindTag, String atUsers, String receiverUserIds, String receiverTags, String receiverUgids, String receiverNames, String receiverReadIds, ActionCallbackListener<Post> actionCallbackListener);

    /**
     * 删除公告
     *
     * @param postId 公告id
     */
    void delPost(String postId, ActionCallbackListener<Post> actionCallbackListener);

    /**
     * 获取公告列表
     */
    void getPostList(ActionCallbackListener<PostList> actionCallbackListener);

    /**
     * 获取公告列表
     *
     * @param groupId 群组id
     */
    void getPostList(String groupId, ActionCallbackListener<PostList> actionCallbackListener);

    /**
     * 获取公告列表
     *
     * @param page 页号
     */
    void getPostList(int page, String groupId, ActionCallbackListener<PostList> actionCallbackListener);

    /**
     * 获取公告列表
     *
     * @param page     页号
     * @param pageSize 条数
     */
    void getPostList(String page, String pageSize, String groupId, String messageId, String time, String type, String userId, String order, String orderBy, ActionCallbackListener<PostList> actionCallbackListener);

    /**
     * 获取公告列表
     *
     * @param page         页号
     * @param groupId      群组id
     * @param cacheReadIds 缓存读取id
     */
    void getPostList(int page, String groupId, int cacheReadIds, String messageId, ActionCallbackListener<PostList> actionCallbackListener);

    /**
     * 获取公告列表
     *
     * @param page     页号
     * @param pageSize 条数
     * @param order    排序字段
     */
    void getPostList(String page, String pageSize, String groupId, String order, ActionCallbackListener<PostList> actionCallbackListener);

    /**
     * 获取公告详情
     *
     * @param postId 公告id
     */
    void getPostDetail(String postId, ActionCallbackListener<Post> actionCallbackListener);

    /**
     * 点赞
     *
     * @param postId  公告id
     * @param isVoted 点赞状态
     */
    void postLike(boolean isVoted, String postId, ActionCallbackListener<Post> actionCallbackListener);

    /**
     * Like or unlike based on a whole Post rather than a separate isVoted flag and postId. The two
     * overloads differ in arity, so a Post argument always reaches this one. The callback again
     * receives a Post.
     */
    void postLike(Post post, ActionCallbackListener<Post> actionCallbackListener);

    /**
     * 获取点赞用户列表
     *
     * @param page    页号
     * @param size    每页数据条数
     * @param groupId 群组id
     */
    void getLikeUsers(String page, String size, String groupId, ActionCallbackListener<UserList> actionCallbackListener);

    /**
     * 获取点赞用户列表
     *
     * @param page     页号
     * @param voteId   投票id
     */
    void getLikeUsers(String page, String voteId, ActionCallbackListener<UserList> actionCallbackListener);

    /**
     * 获取投票用户列表
     *
     * @param groupId 群组id
     * @param page    页号
     * @param size    每页数据条数
     */
    void getVoteUsers(String groupId, int page, int size, ActionCallbackListener<UserList> actionCallbackListener);

    /**
     * 投票
     *
     * @param postId    公告id
     * @param optionIds 选项ids
     */
    void vote(String postId, String optionIds, ActionCallbackListener<Post> actionCallbackListener);

    /**
     * 收藏
     *
     * @param isCollected 收藏状态
     * @param postId      公告id
     */
    void postCollect(boolean isCollected, String postId, ActionCallbackListener<Post> actionCallbackListener);

    /**
     * Collect or uncollect based on a whole Post instead of isCollected and postId. Like postLike,
     * the overload is chosen by arity, and the result comes back as a Post.
     */
    void postCollect(Post post, ActionCallbackListener<Post> actionCallbackListener);

    /**
     * 获取回复详情
     *
     * @param commentId 回复id
     */
    void getCommentDetail(String commentId, ActionCallbackListener<Comment> actionCallbackListener);

    /**
     * 获取帖子回复列表
     *
     * @param postId 帖子id
     */
    void getCommentList(String postId, ActionCallbackListener<CommentList> actionCallbackListener);

    /**
     * 获取帖子回复列表
     *
     * @param page    页号
     * @param postId  帖子id
     */
    void getCommentList(String postId, String page, ActionCallbackListener<CommentList> actionCallbackListener);

    /**
     * 获取帖子回复列表
     *
     * @param page     页号
     * @param pageSize 每页数据条数
     * @param postId   帖子id
     */
    void getCommentList(String postId, String page, String pageSize, ActionCallbackListener<CommentList> actionCallbackListener);

    /**
     * 增加回复
     *
     * @param postId        公告id
     * @param content       回复内容
     * @param commentUserId 被回复用户id
     * @param commentName   被回复用户id
     * @param parentId      父回复id
     * @param atUsers       at用户
     */
    void addReply(String postId, String content, String commentUserId, String commentName, String parentId, String fileId, String fileServer, String atUsers, boolean isPublic, String addCal, String addCollect, String type, String typeParams, ActionCallbackListener<Comment> actionCallbackListener);

    /**
     * Second addReply form, with twelve arguments plus the callback, against fourteen in the
     * first, so the argument count selects the overload. It drops fileId, fileServer, type and
     * typeParams and adds locationUrl, address, notifyAll and markdown. addCal now comes before
     * isPublic, where the first form puts isPublic first. The argument count alone does not catch
     * that change in order.
     */
    void addReply(String postId, String content, String commentUserId, String commentName, String parentId, String atUsers, String addCal, boolean isPublic, String locationUrl, String address, String notifyAll, String markdown, ActionCallbackListener<Comment> actionCallbackListener);

    /**
     * 删除回复
     *
     * @param replyId id
     */
    void delReply(String replyId, ActionCallbackListener<Comment> actionCallbackListener);

    /**
     * 扫一扫：根据用户名片返回详细信息
     *
     * @param mobile 用户手机号
     */
    void getMobileDetail(String mobile, ActionCallbackListener<CompUserDetail> actionCallbackListener);

    /**
     * 获取用户个人信息
     */
    void getUserDetail(ActionCallbackListener<CompUserDetail> actionCallbackListener);

    /**
     * 获取用户个人信息
     *
     * @param userId 用户id
     */
    void getUserDetail(String userId, ActionCallbackListener<CompUserDetail> actionCallbackListener);

    /**
     * 获取用户个人信息
     *
     * @param mobile    手机号码
     * @param networkId 网络id
     */
    void getUserDetail(String mobile, String networkId, ActionCallbackListener<CompUserDetail> actionCallbackListener);

    /**
     * 修改个人密码
     *
     * @param nowPwd 当前密码
     * @param newPwd 新密码
     */
    void editUser(int nowPwd, String newPwd, ActionCallbackListener<UserDetail> actionCallbackListener);

    /**
     * 上传头像
     *
     * @param url        头像路径
     */
    void editAvatar(String url, ActionCallbackListener<UserAvatar> actionCallbackListener);

    /**
     * 上传头像
     *
     * @param loginName 用户名
     * @param url       头像路径
     */
    void editAvatar(String loginName, String url, ActionCallbackListener<UserAvatar> actionCallbackListener);

    /**
     * 更新个人信息
     *
     * @param firstName 姓氏
     * @param lastName  名字
     * @param sex       性别 (male-男,female-女)
     * @param birthDay  生日 yyyy-mm-dd
     * @param telephone 手机
     * @param email     邮箱
     * @param address   地址
     * @param qq        QQ
     * @param weixin    微信
     * @param signature 签名
     * @param job       工作描述
     */
    void editUser(String firstName, String lastName, String sex, String birthDay, String telephone, String email, String address, String qq, String weixin, String signature, String job, ActionCallbackListener<UserDetail> actionCallbackListener);

    /**
     * 获取项目列表
     */
    void projectList(ActionCallbackListener<ProjectList> actionCallbackListener);

    /**
     * 获取项目列表
     */
    void projectList(int page, ActionCallbackListener<ProjectList> actionCallbackListener);

    /**
     * 创建项目
     */
    void projectCreate(String projectId, String memberIds, String networkId, String description, String workSpot, ActionCallbackListener<Project> actionCallbackListener);

    /**
     * 获取项目详情
     *
     * @param projectId 项目id
     */
    void projectDetail(String projectId, ActionCallbackListener<Project> actionCallbackListener);

    /**
     * 编辑项目
     *
     * @param networkId   网络id
     * @param projectId   项目id
     * @param projectName 项目名称
     * @param desc        描述
     * @param workSpot    工作地点
     */
    void projectEdit(String networkId, String projectId, String projectName, String desc, String workSpot, ActionCallbackListener<Project> actionCallbackListener);

    /**
     * 编辑项目
     *
     * @param projectId 项目id
     * @param name      项目名称
     * @param desc      描述
     */
    void projectEdit(int projectId, String name, String desc, ActionCallbackListener<Project> actionCallbackListener);

    /**
     * 退出项目
     *
     * @param projectId 项目id
     */
    void projectQuit(String projectId, ActionCallbackListener<Project> actionCallbackListener);

    /**
     * 删除项目
     *
     * @param projectId 项目id
     * @param userId    用户id
     */
    void projectDel(String projectId, String userId, ActionCallbackListener<Project> actionCallbackListener);

    /**
     * 移入归档
     *
     * @param projectId 项目id
     * @param archive   移入归档 时 archive 1 移出归档 时为 0
     */
    void projectArchive(String projectId, String archive, ActionCallbackListener<Project> actionCallbackListener);

    /**
     * 项目任务列表
     *
     * @param projectId 项目id
     */
    void projectTaskList(String projectId, ActionCallbackListener<StageList> actionCallbackListener);

    /**
     * 项目任务列表
     *
     * @param projectId 项目id
     * @param limit     显示任务个数
     */
    void projectTaskList(String projectId, String limit, ActionCallbackListener<StageList> actionCallbackListener);

    /**
     * 新增阶段
     *
     * @param projectId 项目id
     * @param stageName 阶段名称
     * @param ahead     阶段前逻辑
     */
    void stageCreate(String projectId, String stageName, String ahead, String description, ActionCallbackListener<Stage> actionCallbackListener);

    /**
     * 编辑阶段名称
     *
     * @param stageId   阶段id
     * @param stageName 阶段名称
     */
    void stageEditName(String stageId, String stageName, ActionCallbackListener<Stage> actionCallbackListener);

    /**
     * 阶段移动
     *
     * @param stageId 阶段id
     * @param before  到某个阶段前
     */
    void stageMove(String stageId, String before, ActionCallbackListener<Stage> actionCallbackListener);

    /**
     * 删除阶段
     *
     * @param stageId 阶段id
     */
    void stageDel(String stageId, ActionCallbackListener<Stage> actionCallbackListener);

    /**
     * 创建任务
     *
     * @param stageId     阶段id
     * @param projectId   项目id
     * @param fatherId    父任务id
     * @param taskName    任务名称
     * @param description 任务描述
     * @param deadline    截止时间
     * @param userId      执行人id
     */
    void taskCreate(String stageId, String projectId, String fatherId, String taskName, String description, String deadline, String userId, ActionCallbackListener<Task> actionCallbackListener);

    /**
     * 创建任务
     *
     * @param stageId      阶段id
     * @param projectId    项目id
     * @param fatherId     父任务id
     * @param taskName     任务名称
     * @param description  任务描述
     * @param deadline     截止时间
     * @param userId       执行人id
     * @param isParticipation 是否oa签收
     * @param doUserId     oa签收人id
     * @param approveId    oa审批人id
     * @param routine      是否自定义路线
     * @param doUserIds    多个oa签收ids
     * @param approveIds   多个oa审批ids
     */
    void taskCreate(String stageId, String projectId, String fatherId, String taskName, String description, String deadline, String userId, String files, boolean personal, String doUserId, String approveId, String routine, boolean isParticipation, String doUserIds, String approveIds, ActionCallbackListener<Task> actionCallbackListener);

    /**
     * 根据筛选条件查询对应的任务
     *
     * @param start     当前页号
     * @param pageSize  每页数据条数
     * @param state     任务状态state(0 全部 1 我创建待办理   2 我创建已完成)
     * @param timeStamp 时间戳
     */
    void taskList(int start, int pageSize, int state, String timeStamp, ActionCallbackListener<TaskList> actionCallbackListener);

    /**
     * 根据筛选条件查询对应的任务
     *
     * @param page  当前页号
     * @param size  每页数据条数
     * @param state 任务状态(state:1(待办理)、 2(协办)、3(已完成)、4(我参与的) 、5(我创建的))
     */
    void taskList(int page, int size, int state, ActionCallbackListener<TaskList> actionCallbackListener);

    /**
     * 获取任务详情
     *
     * @param taskId 任务id
     */
    void taskDetail(String taskId, ActionCallbackListener<Task> actionCallbackListener);

    /**
     * 编辑负责人
     *
     * @param taskId 任务id
     * @param userId 用户id
     */
    void taskEditCharge(String taskId, String userId, ActionCallbackListener<Task> actionCallbackListener);

    /**
     * 添加成员
     *
     * @param taskId 任务id
     * @param userId 用户id
     */
    void taskAddMember(String taskId, String userId, ActionCallbackListener<TaskIdList> actionCallbackListener);

    /**
     * 删除成员
     *
     * @param taskId 任务id
     * @param userId 用户id
     */
    void taskDelMember(String taskId, String userId, ActionCallbackListener<Task> actionCallbackListener);

    /**
     * 任务创建加入讨论
     *
     * @param taskId 任务id
     * @param type   讨论类型(type 值 任务讨论为 1 反馈讨论为 2 )
     */
    void taskJoin(String taskId, String type, ActionCallbackListener<Task> actionCallbackListener);

    /**
     * 加入任务
     *
     * @param taskId 任务id
     */
    void taskJoin(String taskId, ActionCallbackListener<Task> actionCallbackListener);

    /**
     * 编辑重要性
     *
     * @param taskId     任务id
     * @param importance 重要性(0-无 1-小于 2-不是那么急 3-一般重要 4-比较重要 5-非常重要)
     */
    void taskImportanceEdit(String taskId, String importance, ActionCallbackListener<Task> actionCallbackListener);

    /**
     * 编辑截止日期
     *
     * @param taskId   任务id
     * @param deadline 任务截止时间
     */
    void taskDeadlineEdit(String taskId, String deadline, ActionCallbackListener<Task> actionCallbackListener);

    /**
     * 编辑所属阶段
     *
     * @param taskId  任务id
     * @param pStatus 所属阶段id
     */
    void taskStageEdit(String taskId, String pStatus, ActionCallbackListener<Task> actionCallbackListener);

    /**
     * 编辑讨论锁
     *
     * @param taskId 任务id
     * @param locked 讨论锁(0-无   1-锁)
     */
    void taskLockEdit(String taskId, String locked, ActionCallbackListener<TaskList> actionCallbackListener);

    /**
     * 任务名称编辑
     *
     * @param taskId   任务id
     * @param taskName 任务名称
     */
    void taskNameEdit(String taskId, String taskName, ActionCallbackListener<Task> actionCallbackListener);

    /**
     * 任务描述编辑
     *
     * @param taskId  任务id
     * @param content 任务描述
     */
    void taskDescEdit(String taskId, String content, ActionCallbackListener<Task> actionCallbackListener);

    /**
     * 移到其他项目下
     *
     * @param taskId    任务id
     * @param projectId 项目id
     */
    void taskProjectEdit(String taskId, String projectId, ActionCallbackListener<TaskList> actionCallbackListener);

    /**
     * 移动父级节点
     *
     * @param taskId 任务id
     * @param pid    父级任务id
     */
    void taskParentEdit(String taskId, String pid, ActionCallbackListener<Task> actionCallbackListener);

    /**
     * 任务完成
     *
     * @param taskId 任务id
     * @param type   是否为子节点打开(type:0,未完成 type:1,完成)
     * @param done   是否完成
     */
    void taskComplete(String taskId, String type, String done, ActionCallbackListener<TaskList> actionCallbackListener);

    /**
     * 删除任务
     *
     * @param taskId 任务id
     */
    void taskDel(String taskId, ActionCallbackListener<Task> actionCallbackListener);

    /**
     * 瀑布流列表
     *
     * @param page      当前页号
     * @param size      每页数据条数
     * @param taskId    任务id
     * @param timestamp 时间戳
     */
    void taskTopic(String taskId, int page, int size, int timestamp, ActionCallbackListener<TopicList> actionCallbackListener);

    /**
     * 瀑布流列表
     *
     * @param taskId    任务id
     * @param page      当前页号
     * @param size      每页数据条数
     * @param timestamp 时间戳
     */
    void taskTopic(String taskId, String page, int size, String timestamp, String order, String orderBy, int allCotent, int extractTopic, ActionCallbackListener<TopicList> actionCallbackListener);

    /**
     * 新增一条任务话题
     *
     * @param taskId          任务id
     * @param type            讨论分类
     * @param content         话题(内容)
     * @param pid             话题父任务id
     * @param atTags          At话题中提到的用户
     * @param replyId         评论父id
     * @param replyContent    评论内容
     * @param source          消息来源
     */
    void taskAddTopic(String taskId, String type, String content, String pid, String atTags, String replyId, String replyContent, String source, ActionCallbackListener<Topic> actionCallbackListener);

    /**
     * 新增一条任务话题
     *
     * @param taskId          任务id
     * @param type            讨论分类
     * @param content         话题(内容)
     * @param pid             话题父任务id
     * @param atTags          At话题中提到的用户
     * @param replyId         评论父id
     * @param replyContent    评论内容
     * @param source          消息来源
     * @param destination     消息到达
     */
    void taskAddTopic(String taskId, String type, String content, String pid, String atTags, String replyId, String replyContent, String source, String destination, ActionCallbackListener<Topic> actionCallbackListener);

    /**
     * 新增一条任务话题
     *
     * @param taskId        任务id
     * @param type          讨论分类
     * @param content       话题(内容)
     * @param pid           话题父任务id
     * @param atTags        At话题中提到的用户
     * @param replyId       评论父id
     * @param replyContent  评论内容
     * @param fTaskUserLock 队列中锁id
     */
    void taskAddTopic(String taskId, String type, String content, String pid, String atTags, String replyId, String replyContent, boolean fTaskUserLock, String fileIds, ActionCallbackListener<Topic> actionCallbackListener);

    /**
     * 瀑布流删除话题及评论
     */
    void taskDelTopic(String topicId, ActionCallbackListener<Topic> actionCallbackListener);

    /**
     * 任务讨论提醒
     *
     * @param taskId 任务id
     * @param tag    讨论分类
     */
    void taskDiscussRemind(String taskId, String tag, ActionCallbackListener<Task> actionCallbackListener);

    /**
     * 获取文件列表
     *
     * @param taskId  任务id
     * @param page    当前页号
     * @param perPage 每页数据条数
     */
    void taskFiles(String taskId, String page, String perPage, ActionCallbackListener<FileList> actionCallbackListener);

    /**
     * 待办事项
     *
     * @param filterType 消息类型(notice-通告 atMessage-私信 atPost-AT天地 postReply-回复天地 atTask-AT任务 taskReply-任务话题回复,today-今天要处理的)
     */
    void todoList(String filterType, ActionCallbackListener<TodoList> actionCallbackListener);

    /**
     * 待办事项
     *
     * @param id         待办事项id
     * @param keyId      模块id
     * @param filterType 消息类型(notice-通告 atMessage-私信 atPost-AT天地 postReply-回复天地 atTask-AT任务 taskReply-任务话题回复，周待办事项分为，outExpired-已过期，today-今天，next-第二天起)
     * @param opType     待办事项的动作(done-已完成，delete-删除)
     */
    void todoEdit(String id, String keyId, String filterType, String opType, ActionCallbackListener<ToDoDetail> actionCallbackListener);

    /**
     * 待办事项
     *
     * @param id         待办事项id
     */
    void todoDetail(String id, ActionCallbackListener<ToDoDetail> actionCallbackListener);

    /**
     * 统计个数
     */
    void getTodoStatis(ActionCallbackListener<TodoStatis> actionCallbackListener);

    /**
     * 获取应用列表
     */
    void appList(String type, ActionCallbackListener<AppList> actionCallbackListener);

    /**
     * 获取关联项目列表
     *
     * @param userId              被关联人userId
     * @param createdByMe         是否过滤只查我创建的项目（0 否 1 是 必填有默认值0）
     */
    void linkProjectList(String userId, int createdByMe, ActionCallbackListener<ProjectList> actionCallbackListener);

    /**
     * 获取关联项目列表
     *
     * @param userId              被关联人userId
     * @param userType            被关联人类型
     * @param projectId           项目id
     */
    void linkProjectList(String userId, String userType, String projectId, ActionCallbackListener<ProjectList> actionCallbackListener);

    /**
     * 获取关联任务列表
     *
     * @param userId              被关联人userId
     * @param userType            被关联人类型
     * @param createdByMe         是否过滤只查我创建的任务（0 否 1 是 必填有默认值0）
     */
    void linkTaskList(String userId, String userType, int createdByMe, ActionCallbackListener<TaskList> actionCallbackListener);

    /**
     * 获取关联任务列表
     *
     * @param userId              被关联人userId
     * @param userType            被关联人类型
     * @param taskId              任务id
     * @param projectId           项目id
     */
    void linkTaskList(String userId, String userType, String taskId, String projectId, ActionCallbackListener<TaskList> actionCallbackListener);

    /**
     * 收藏管理列表
     *
     * @param parentId         父id
     * @param append           是否只返回分类
     */
    void getCollectFolder(String parentId, String append, ActionCallbackListener<FolderList> actionCallbackListener);

    /**
     * 收藏管理列表
     *
     * @param aimType          筛选列表 类型，默认所有 all  群文件 archive 天地附件 post  文件柜 kc
     * @param isStoreDirectory 是否存储目录
     * @param targetId         required 所属目标id （筛选列表、天地等的id）  keyword 搜索关键词
     */
    void getCollectFolder(String aimType, String isStoreDirectory, String targetId, String keyword, String type, String filterStatus, String createUser, ActionCallbackListener<FolderList> actionCallbackListener);

    /**
     * 网盘群文件列表
     *
     * @param groupId          群组id
     * @param isQueryFile      是否返回文件(默认 0，返回 1)
     * @param isGroupFiles     如果群组模块传 1
     * @param stencilMark      要下载的模板Id，例如 1 天地 2 任务 3 群
     * @param wishFirst        目录显示优先级 0，默认修改时间，1 名字排序
     */
    void getFolderList(int groupId, String isQueryFile, String isGroupFiles, String stencilMark, int wishFirst, ActionCallbackListener<FolderList> actionCallbackListener);

    /**
     * 网盘群文件列表
     *
     * @param targetId        目标id
     * @param isQueryFile     是否返回文件(默认 0，返回 1) groupId 群组id
     * @param stencilMark     要下载的模板Id，例如 1 天地 2 任务 3 群
     * @param wishFirst       目录显示优先级 0，默认修改时间，1 名字排序
     * @param isAsc           是否升序(默认0 不升序
     */
    void getFolderList(int targetId, String isQueryFile, String stencilMark, String wishFirst, String isAsc, ActionCallbackListener<FolderList> actionCallbackListener);

    /**
     * 网盘群文件列表
     *
     * @param targetId        相关id
     * @param isQueryFile     是否返回文件(默认 (0不显示   1显示))
     * @param stencilMark     value为1时表示：文件相关，目标表为BCompGroup value为2时表示：文件相关 目标表为BCompUser
     * @param pageSize        条数
     */
    void getFolderList(String targetId, String isQueryFile, String stencilMark, int pageSize, ActionCallbackListener<FolderList> actionCallbackListener);

    /**
     * 网盘群文件列表
     *
     * @param targetId        相关id
     * @param isQueryFile     是否返回文件(默认 (0不显示   1显示))
     * @param stencilMark     value为1时表示：文件相关，目标表为BCompGroup value为2时表示：文件相关 目标表为BCompUser
     * @param defaultFolderId 默认文件夹id
     */
    void getFolderList(String targetId, String isQueryFile, String stencilMark, String defaultFolderId, ActionCallbackListener<FolderList> actionCallbackListener);

    /**
     * 网盘群文件列表
     *
     * @param targetId         相关id
     * @param isQueryFile      是否返回文件(默认 (0不显示   1显示))
     * @param stencilMark      value为1时表示：文件相关，目标表为BCompGroup value为2时表示：文件相关 目标表为BCompUser value为3时表示：收藏的 文件相关，目标表为MCollectFile
     * @param defaultFolderId  默认文件夹id
     * @param frontWork        文件夹优先级 0表示 文件夹优先1表示 不按文件夹优先排序
     * @param sort             1.值为 1或者null 表示按时间排序2.值为 2 表示按发布人排序3.值为 3 表示按文件大小排序4.值为 4 表示按文件名称排序 (存在中文是按照拼音排序）
     * @param folderNumMax     当 priority 为 0 的时候可以传 告诉可以返回多少文件夹
     */
    void getFolderList(String targetId, String isQueryFile, String stencilMark, String defaultFolderId, String frontWork, String sort, String fileNameMax, String folderNumMax, String folderPage, ActionCallbackListener<FolderList> actionCallbackListener);

    /**
     * 网盘最近使用记录
     *
     * @param page           页数
     * @param groupId        群组id
     */
    void getRecentFolder(String page, String groupId, ActionCallbackListener<FolderList> actionCallbackListener);

    /**
     * 网盘最近使用记录
     *
     * @param page           页数
     * @param size           每页数据条数（默认 10）
     * @param aimType        筛选类型(不传默认返回所有类型，天地附件-post，群文件-archive，文件柜-kc)
     * @param filterStatus   筛选状态(默认显示全部 对我可用为 1 * 我上传的为 2*全部类型为 3)
     * @param type           返回类型(默认不传只返回文件 传 0（可多传） 返回 文件 和 文件夹)
     * @param createUser     传当前用户id(userId) type为zw 时 且 createUser 为自己的userId 时 返回天地里自己没收藏的  返回了天地里自己的人收藏的
     * @param orderBy        排序字段   默认时间升序 传 asc 时统一改为 时间升序  传 desc 时统一改为 时间降序
     */
    void getRecentFolder(String page, String size, String aimType, String filterStatus, String type, String createUser, String orderBy, ActionCallbackListener<FolderList> actionCallbackListener);

    /**
     * 收藏或取消收藏文件夹
     *
     * @param isCollected 收藏状态
     * @param folderId    文件夹id
     */
    void collectFolder(boolean isCollected, String folderId, ActionCallbackListener<Folder> actionCallbackListener);

    /**
     * 编辑文件夹属性(重命名)
     *
     * @param folderId          文件夹id  存在若文件文件夹id值为fileId
     * @param folderName        文件夹名称
     * @param targetId          相关id
     * @param parentFolderId    文件夹属于哪个父文件夹
     * @param stencil           必传&重命名传参(值为 x (文件) 或 dic (文件夹))
     */
    void editFolderProperty(String folderId, String folderName, String targetId, String parentFolderId, String stencil, ActionCallbackListener<Folder> actionCallbackListener);

    /**
     * 获取文件夹信息
     *
     * @param folderId 文件夹id
     */
    void getFolderProperty(String folderId, ActionCallbackListener<Folder> actionCallbackListener);

    /**
     * 网盘改名
     *
     * @param fileId   文件id
     * @param fileName 文件名称
     */
    void renameFile(String fileId, String fileName, ActionCallbackListener<Folder> actionCallbackListener);

    /**
     * 复制文件
     *
     * @param fileId         文件id
     * @param targetFolderId 目标文件夹id
     * @param fileIds        文件数组
     */
    void copyFile(String fileId, String targetFolderId, String fileIds, ActionCallbackListener<Folder> actionCallbackListener);

    /**
     * 群组详情
     *
     * @param groupId         群组id
     */
    void groupDetail(String groupId, ActionCallbackListener<Group> actionCallbackListener);

    /**
     * 编辑群组
     *
     * @param groupId       群组id
     * @param groupName     群组名称
     * @param scope         公开范围
     * @param audit         审核设置（1不需要，2需要）
     * @param tags          群组tag
     * @param defaultPublic 发布动态默认公开（true默认公开，false默认私有）
     */
    void groupEdit(String groupId, String groupName, String scope, String audit, String tags, String notifyAll, String defaultPublic, ActionCallbackListener<Group> actionCallbackListener);

    /**
     * 编辑群组
     *
     * @param groupId       群组id
     * @param groupName     群组名称
     * @param scope         公开范围
     * @param defaultPublic 发布动态默认公开（true默认公开，false默认私有）
     */
    void groupEdit(String groupId, String groupName, String scope, boolean defaultPublic, ActionCallbackListener<Group> actionCallbackListener);

    /**
     * 修改群组状态
     *
     * @param groupId 群组id
     * @param status  状态
     */
    void groupEditStatus(String groupId, String status, ActionCallbackListener<GroupList> actionCallbackListener);

    /**
     * 删除、添加、退出群组
     *
     * @param groupId    群组id
     * @param operation1 操作(1.添加 2.删除   3.退出)
     */
    void groupEditUsers(String groupId, String userList, int operation1, ActionCallbackListener<Group> actionCallbackListener);

    /**
     * 关闭群组
     *
     * @param groupId 群组id
     */
    void closeGroup(String groupId, ActionCallbackListener<GroupList> actionCallbackListener);

    /**
     * 主动退出群组
     *
     * @param groupId 群组id
     */
    void exitGroup(String groupId, ActionCallbackListener<Group> actionCallbackListener);

    /**
     * 群转让
     *
     * @param groupId   群组id
     * @param newOwner  新群主id(可以多选)
     */
    void handOverGroup(String groupId, String newOwner, String userList, String result, ActionCallbackListener<Group> actionCallbackListener);

    /**
     * 群组成员
     *
     * @param groupId       群组id
     */
    void groupUsers(String groupId, int pageSize, ActionCallbackListener<GroupUserList> actionCallbackListener);

    /**
     * 群组成员
     *
     * @param groupId     群组id
     * @param userType    用户类型(1:管理员,2:普通成员,3:关注,0:接收推送,-1:消息免打扰)(用户类型 0:全部 1:群主 2:群成员)
     * @param filterType  筛选状态(真实群成员(example 值 0),被屏蔽人员(example 值 1)
     * @param searchCache 用户查询(关键字查询)
     */
    void groupUsers(String groupId, String userType, String filterType, String searchCache, ActionCallbackListener<GroupUserList> actionCallbackListener);

    /**
     * 加入现有群组
     *
     * @param groupId 群组id
     */
    void groupApply(String groupId, ActionCallbackListener<Group> actionCallbackListener);

    /**
     * 外网共享
     *
     * @param fileId         文件id
     * @param validityPeriod 有效天数
     * @param groupId        群组id
     */
    void kcJoin(String fileId, String validityPeriod, String groupId, ActionCallbackListener<LFile> actionCallbackListener);

    /**
     * 移动至某个分组
     *
     * @param scheduleId 日程id
     * @param groupId    分组id
     */
    void calToMemberType(String scheduleId, String groupId, String memberType, String type, ActionCallbackListener<Schedule> actionCallbackListener);

    /**
     * 查询日程信息
     *
     * @param beginTime 开始时间
     * @param endTime   结束时间
     */
    void myCal(String beginTime, String endTime, ActionCallbackListener<ScheduleList> actionCallbackListener);

    /**
     * 查询日程信息
     *
     * @param beginTime 开始时间
     * @param endTime   结束时间
     * @param userId    用户id
     */
    void myCal(String beginTime, String endTime, String userId, String type, ActionCallbackListener<ScheduleList> actionCallbackListener);

    /**
     * 点击日程淘进入备注信息的页面
     *
     * @param scheduleId 日程id
     */
    void calDetail(String scheduleId, ActionCallbackListener<Schedule> actionCallbackListener);

    /**
     * 日程编辑信息备注
     *
     * @param scheduleId 日程id
     * @param remark     提交的评论
     * @param nSchedule  是否提交日程编辑(0-不编辑，1-日程编辑)
     */
    void calEditTime(String scheduleId, String remark, String nSchedule, String fileId, String fileToken, ActionCallbackListener<Schedule> actionCallbackListener);

    /**
     * 编辑日程时间
     *
     * @param scheduleId 日程id
     * @param beginTime  开始时间
     * @param endTime    结束时间
     */
    void calEditTime(String scheduleId, String beginTime, String endTime, boolean allDay, boolean repeat, ActionCallbackListener<Schedule> actionCallbackListener);

    /**
     * 设置提醒时间并点击确认按钮
     *
     * @param remindTime   提醒时间
     * @param scheduleId   日程id
     * @param remarkUserId 提醒用户id
     * @param remarkUser   提醒用户
     */
    void calSetRemind(String remindTime, String scheduleId, String remarkUserId, String remarkUser, ActionCallbackListener<Schedule> actionCallbackListener);

    /**
     * 邀请,移除人
     *
     * @param scheduleId 日程id
     * @param userIds    用户ids
     * @param operate    操作(1 新增邀请，2 删除移除)
     */
    void calAddMember(String scheduleId, String userIds, String operate, String type, ActionCallbackListener<Schedule> actionCallbackListener);

    /**
     * Takes a scheduleId and a userIds string like calAddMember, but has no operate or type
     * argument. calAddMember documents operate 2 as removal, so that method and this one both take
     * removal input.
     */
    void calRemove(String scheduleId, String userIds, ActionCallbackListener<Schedule> actionCallbackListener);

    /**
     * 编辑日程
     *
     * @param title           标题
     * @param localId         地，点
     * @param scheduleType    日程类型
     * @param isNeededCar     是否需要车(1:需要，0:不需要)
     * @param beginTime       开始时间
     * @param endTime         结束时间
     * @param location        是否线上会议
     * @param conferenceLink  会议链接
     * @param conferencePhone 电话会议
     * @param remindTIme      提醒时间
     */
    void calEdit(String title, String localId, String scheduleType, String isNeededCar, String beginTime, String endTime, String location, String conferenceLink, String conferencePhone, String conferencePassword, String remindTIme, ActionCallbackListener<Schedule> actionCallbackListener);

    /**
     * 编辑日程
     *
     * @param title           标题
     * @param localId         地，点
     * @param scheduleType    日程类型（1-仅自己可见 ，2-全体同事可见）
     * @param isNeededCar     0为不需要 1为需要
     * @param beginTime       开始时间，时间格式为 yyyy-MM-dd HH:mm:ss
     * @param endTime         结束时间，时间格式为 yyyy-MM-dd HH:mm:ss
     * @param location        会议位置
     * @param conferenceLink  会议链接
     * @param conferencePhone 电话会议
     * @param remindTime      提醒时间
     */
    void calEdit(String title, String localId, boolean scheduleType, String isNeededCar, String beginTime, String endTime, String location, String conferenceLink, String conferencePhone, String conferencePassword, String remindTime, ActionCallbackListener<Schedule> actionCallbackListener);

    /**
     * 编辑日程重复周期
     *
     * @param scheduleId 日程id
     */
    void calEditRepeat(String scheduleId, ActionCallbackListener<Schedule> actionCallbackListener);

    /**
     * Replies to a schedule for the given memberType. absence, absenceReason, sign, phoneNumber
     * and signatureName are all passed as Strings, so their order is not checked by the compiler.
     * The result arrives as a Schedule.
     */
    void calConfirm(String scheduleId, String memberType, String absence, String absenceReason, String sign, String phoneNumber, String signatureName, String type, ActionCallbackListener<Schedule> actionCallbackListener);

    /**
     * Reads another user's schedules between activeBegin and activeEnd. myCal covers the same
     * purpose for the current user with beginTime and endTime. The result arrives as a
     * ScheduleList.
     */
    void colleagueCal(String userId, String activeBegin, String activeEnd, ActionCallbackListener<ScheduleList> actionCallbackListener);

    /**
     * colleagueCal with timestamp and activeSpace added. timestamp sits second, between userId and
     * activeBegin, so it cannot simply be appended to the three-argument call.
     */
    void colleagueCal(String userId, String timestamp, String activeBegin, String activeEnd, String activeSpace, ActionCallbackListener<ScheduleList> actionCallbackListener);

    /**
     * Creates a schedule from twenty arguments plus the callback. The other createCal overload
     * also takes twenty, so the compiler picks between them only by parameter types. Here the
     * fourth argument is the String calType; there it is the boolean turn. The two lists also
     * differ in content and order. This one has remark, getMeUid and endTime but no allDay or
     * attention, and passes turn, confirm, multi and multiCal as Strings. Moving a call between
     * overloads means re-ordering and re-typing every argument, not just switching one value.
     */
    void createCal(String calName, String location, String king, String calType, String turn, String confirm, String multi, String remark, String fileId, String fileToken, String groupTag, String multiCal, String meetTime, String hint, String getMeUid, String userIds, String startTime, String endTime, boolean showDays, String description, ActionCallbackListener<Schedule> actionCallbackListener);

    /**
     * Creates a schedule through the typed overload. turn, multi, showDays and allDay are
     * booleans, and calType and multiCal are ints. It has meAsPresent and attention but no remark
     * or endTime, so only startTime carries a time. The boolean in fourth position is what
     * separates this call from the all-String overload above. A String there selects that overload
     * instead, and the later arguments then land in different fields.
     */
    void createCal(String calName, String location, String king, boolean turn, boolean multi, boolean showDays, int calType, String fileId, String fileToken, String groupTag, String confirm, String meetTime, String hint, String meAsPresent, String userIds, String attention, int multiCal, String startTime, boolean allDay, String description, ActionCallbackListener<Schedule> actionCallbackListener);

    /**
     * Takes no filter and reports through ScheduleList2. That model differs from the ScheduleList
     * returned by myCal and colleagueCal, so the results are not interchangeable with theirs.
     */
    void calTbc(ActionCallbackListener<ScheduleList2> actionCallbackListener);

    /**
     * Sets one user's memberType on a schedule identified by calId. calToMemberType takes a
     * scheduleId and a groupId instead, and the two calls are not overloads of each other.
     */
    void calSetMemberType(String calId, String memberType, String userId, String type, ActionCallbackListener<Schedule> actionCallbackListener);

    /**
     * Takes only the schedule id as calId and reports a Schedule.
     */
    void calReConfirm(String calId, ActionCallbackListener<Schedule> actionCallbackListener);

    /**
     * type and absence are Strings, passed in that order after calId.
     */
    void calOut(String calId, String type, String absence, ActionCallbackListener<Schedule> actionCallbackListener);

    /**
     * editArchive with isPublic, setTop and isNeedRely as booleans, plus the callback, for eight
     * parameters in all. The all-String overload has the same count, so it is the boolean
     * arguments that select this one. There are no addTime, addPerson or keyword fields, which the
     * ten-argument form adds between groupIds and the booleans.
     */
    void editArchive(String fileId, String archiveName, String desc, String groupIds, boolean isPublic, boolean setTop, boolean isNeedRely, ActionCallbackListener<Archive> actionCallbackListener);

    /**
     * Widest editArchive form. addTime, addPerson and keyword sit between groupIds and the three
     * booleans. Inserting them means the booleans no longer follow groupIds directly, as they do
     * in the eight-parameter boolean form.
     */
    void editArchive(String fileId, String archiveName, String desc, String groupIds, String addTime, String addPerson, String keyword, boolean isPublic, boolean setTop, boolean isNeedRely, ActionCallbackListener<Archive> actionCallbackListener);

    /**
     * Shortest editArchive form. Unlike every other overload it takes addPerson before addTime.
     * The text argument is named Content, capitalised, and top is a String rather than a boolean.
     * Arguments copied in the order used by the other editArchive forms compile, because both
     * values are Strings, but they swap the person and the time.
     */
    void editArchive(String fileId, String Content, String addPerson, String addTime, String top, ActionCallbackListener<Archive> actionCallbackListener);

    /**
     * editArchive overload with seven Strings plus the callback. It has the same arity as the
     * overload that ends with three booleans. The compiler tells them apart only by those last
     * three positions, so String values there select this form. groupIds comes last here but
     * fourth in the boolean overloads, and videoKeyword takes the place of keyword.
     */
    void editArchive(String fileId, String archiveName, String desc, String addTime, String addPerson, String videoKeyword, String groupIds, ActionCallbackListener<Archive> actionCallbackListener);

    /**
     * Keyed by the same fileId that every editArchive overload takes first. It returns a single
     * Archive.
     */
    void getArchiveDetail(String fileId, ActionCallbackListener<Archive> actionCallbackListener);

    /**
     * projectId is an int here, while most task and project calls take it as a String. The caller
     * must convert explicitly, since a String argument does not match this signature. taskid is
     * spelled in lower case, unlike taskId elsewhere.
     */
    void taskEdit(int projectId, String taskid, String uuid, ActionCallbackListener<Task> actionCallbackListener);

    /**
     * getFolderList overload with ten arguments plus the callback. Like the two five-argument
     * forms above, it takes targetId as an int, while the other forms take it as a String.
     * pageSize is a String here, although the four-argument overload takes it as an int. The two
     * are not interchangeable by value alone, because the type decides which overload runs.
     */
    void getFolderList(int targetId, String lastIds, String targetType, String folderRelType, String folderPageType, String pageType, String keyword, String filesPageType, String filesType, String pageSize, ActionCallbackListener<FolderList> actionCallbackListener);

    /**
     * aimType and isStoreDirectory carry the same names as in getCollectFolder. That method
     * documents aimType as all, archive, post or kc. The result here is an ArchiveList, not a
     * FolderList.
     */
    void getArchiveList(String aimType, String isStoreDirectory, ActionCallbackListener<ArchiveList> actionCallbackListener);

    /**
     * getArchiveList with a targetId appended after the two filter strings.
     */
    void getArchiveList(String aimType, String isStoreDirectory, String targetId, ActionCallbackListener<ArchiveList> actionCallbackListener);

    /**
     * getPostList overload with eight Strings plus the callback. Here groupId is the sixth
     * argument, while the four- and nine-String overloads take it third. Arity alone picks the
     * overload. An argument list copied from another getPostList call therefore still compiles but
     * puts values into the wrong fields. collect and timestamp appear only in this form.
     */
    void getPostList(String page, String pageSize, String tag, String type, String user, String groupId, String collect, String timestamp, ActionCallbackListener<PostList> actionCallbackListener);

    /**
     * Lists posts that mention the user, by int page and with no type filter. The result is an
     * AtPostList.
     */
    void atMePost(int page, ActionCallbackListener<AtPostList> actionCallbackListener);

    /**
     * Same as the page-only form but with a type filter as the first argument. The page stays an
     * int.
     */
    void atMePost(String type, int page, ActionCallbackListener<AtPostList> actionCallbackListener);

    /**
     * Fully parameterised form in which page and pageSize are Strings and relationId comes first.
     * order and orderBy are passed as given. The relationId, type, page, pageSize, order, orderBy
     * shape is repeated by replyMePost and replyByMePost.
     */
    void atMePost(String relationId, String type, String page, String pageSize, String order, String orderBy, ActionCallbackListener<AtPostList> actionCallbackListener);

    /**
     * 回复我的
     */
    void replyMePost(String page, ActionCallbackListener<CommentList> actionCallbackListener);

    /**
     * Two-String form in which type comes before page. The one-String overload above takes only
     * page. In both, a lone String or the second String is the page, and a value passed in the
     * wrong slot is not caught by the compiler.
     */
    void replyMePost(String type, String page, ActionCallbackListener<CommentList> actionCallbackListener);

    /**
     * Fully parameterised replies-to-me query with the same six-String order as atMePost. Results
     * arrive as a CommentList.
     */
    void replyMePost(String relationId, String type, String page, String pageSize, String order, String orderBy, ActionCallbackListener<CommentList> actionCallbackListener);

    /**
     * 我回复的
     */
    void replyByMePost(String type, String page, ActionCallbackListener<CommentList> actionCallbackListener);

    /**
     * Fully parameterised replies-by-me query with the same six-String order as atMePost and
     * replyMePost. There is no page-only overload of replyByMePost, so the shortest call still
     * needs type.
     */
    void replyByMePost(String relationId, String type, String page, String pageSize, String order, String orderBy, ActionCallbackListener<CommentList> actionCallbackListener);

    /**
     * Looks up by folderId but reports through ArchiveList, like getArchiveList, rather than the
     * FolderList used by the getFolderList and getCollectFolder calls.
     */
    void getKcListFolder(String folderId, ActionCallbackListener<ArchiveList> actionCallbackListener);

    /**
     * Returns the members of a conversation as a UserList, while getSysStaff for the same convId
     * reports a SysConv.
     */
    void getSysConvMember(String convId, ActionCallbackListener<UserList> actionCallbackListener);

    /**
     * Keyed by relationId rather than userId or mobile. It still reports through the same
     * CompUserDetail model as getUserDetail and getMobileDetail.
     */
    void getUserView(String relationId, ActionCallbackListener<CompUserDetail> actionCallbackListener);

    /**
     * Filtered task query in which all thirteen inputs are Strings, including page, pageSize and
     * timestamp. The compiler therefore cannot catch two arguments in the wrong order. Filtering
     * is done here by the filterType and type strings. The int taskList overloads filter by a
     * numeric state instead, and they document different codes for it. The timestamp overload uses
     * 0, 1 and 2, while the three-int overload uses 1 to 5. A state value from one of them has no
     * meaning here.
     */
    void taskList(String stages, String projectId, String deadline, String importance, String fileExist, String content, String timestamp, String page, String pageSize, String sortType, String filterType, String type, String maxLexorank, ActionCallbackListener<TaskList> actionCallbackListener);

    /**
     * 关注用户
     *
     * @param userId 用户id
     */
    void userFollow(String userId, ActionCallbackListener<BaseResponse> actionCallbackListener);

    /**
     * 关注或取消关注用户
     *
     * @param isFollowed 关注状态
     * @param userId     用户id
     */
    void userFollow(boolean isFollowed, String userId, ActionCallbackListener<BaseResponse> actionCallbackListener);

    /**
     * 取消关注用户
     *
     * @param userId 用户id
     */
    void userUnFollow(String userId, ActionCallbackListener<BaseResponse> actionCallbackListener);
}
