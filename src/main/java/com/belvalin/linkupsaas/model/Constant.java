/*
 * Gathers the client's fixed values in one place: server and socket addresses, REST endpoint
 * paths, int type codes and a few key names. Each endpoint is built by concatenation: the host
 * root, then /api, then a group segment such as COMMON, CONV or TASK, then the action path, so
 * each group's routes share one prefix. Every field is a static final constant expression, so its
 * value is copied into any class that reads it, and a change here only takes effect once those
 * readers are recompiled. There are no methods, mutable state or call order.
 */
package com.belvalin.linkupsaas.model;

/**
 * The headings group fields by topic, but a few entries under one heading use another group's
 * segment, so read each concatenation, not its heading, to know where a route resolves.
 */
public class Constant {


	/**
	 * Root for SERVER_URL and APP_AD, and through SERVER_URL for the REST endpoints; changing it
	 * moves all of them at once, but not the three socket addresses, which are complete literals.
	 */
	public static final String SERVER_URL_PRE = "https://server.example";

	/**
	 * Complete socket address carrying the Sails socket SDK version as a query parameter; it is
	 * not derived from SERVER_URL_PRE, so a host change there leaves it as it is.
	 */
	public static final String SOCKET_URL_WSS = "ws://socket.example/?__sails_io_sdk_version=0.11.0";
	/**
	 * Same query parameter on an https address that repeats the root's host as its own literal, so
	 * the two must be edited together to stay in step.
	 */
	public static final String SOCKET_URL = "https://server.example/?__sails_io_sdk_version=0.11.0";
	/**
	 * Third socket variant, aimed at a numeric address with an explicit port over plain http, and
	 * also independent of SERVER_URL_PRE.
	 */
	public static final String SOCKET_URL2 = "http://203.0.113.12:1337/?__sails_io_sdk_version=0.11.0";
	/**
	 * Appends /api to the root; every endpoint in this class except APP_AD and SOCKET_INIT is
	 * built on it, so it is the single switch for the REST base path.
	 */
	public static final String SERVER_URL = SERVER_URL_PRE + "/api";

	/**
	 * Built on the root rather than on SERVER_URL, so it sits outside /api; it ends in a slash, so
	 * a suffix appended to it must not start with one.
	 */
	public static final String APP_AD = SERVER_URL_PRE + "/file/page/android/";

	//common
	public static final String COMMON = "/common";
	/**
	 * Segments keep a leading slash and no trailing one, because each endpoint is SERVER_URL +
	 * segment + action: CREATE_TOKEN becomes root, /api, /common, /create_token, i.e.
	 * .../api/common/create_token. A trailing slash on COMMON would double the separator, and a
	 * missing leading slash would glue common onto api.
	 */
	public static final String CREATE_TOKEN = SERVER_URL + COMMON + "/create_token";//获取token
	public static final String SEND_MAIL = SERVER_URL + COMMON + "/send_mail";//通过邮箱获取验证码
	public static final String APP_LIST = SERVER_URL + COMMON + "/app_list";//app 列表
	public static final String VERIFY_CODE = SERVER_URL + COMMON + "/verify_code";//验证码校验
	public static final String SEND_SMS = SERVER_URL + COMMON + "/send_sms";//发送短信
	public static final String LOCATION = SERVER_URL + COMMON + "/location";//获取当前设备的网点地址
	public static final String FILE_UPLOAD = SERVER_URL + COMMON + "/file_upload";//文件上传
	public static final String SEND_CODE = SERVER_URL + COMMON + "/send_code";//修改绑定邮箱，获取验证码

	/**
	 * DEVICE, GET_TOKEN and APP_PAGE continue the common group; GET_TOKEN and CREATE_TOKEN end in
	 * get_token and create_token, so they are separate routes, not aliases.
	 */
	public static final String DEVICE = SERVER_URL + COMMON + "/device";//绑定设备信息
	public static final String GET_TOKEN = SERVER_URL + COMMON + "/get_token";//获取token，从平台
	public static final String APP_PAGE = SERVER_URL + COMMON + "/app_page";//邀请

	/**
	 * Conversation type codes run 1 to 12 with no gaps or repeats, so each code matches exactly
	 * one name here; they are plain ints, so nothing limits a value to that range.
	 */
	public static final int TYPE_SINGLE = 1;//单聊
	public static final int TYPE_CHATROOM = 2;//讨论组
	public static final int TYPE_GROUP = 3;//群聊
	public static final int TYPE_TASK = 4;//任务
	public static final int TYPE_SERVER_PLATFORM = 5;//公共号
	public static final int TYPE_SERVER_NET = 6;//网点客服
	public static final int TYPE_NOTICE_SYS = 7;//系统消息
	/**
	 * Codes 7 to 10 carry the same trailing remark yet are four distinct values, so a switch that
	 * should treat them alike has to list each one.
	 */
	public static final int TYPE_NOTICE_TASK = 8;//系统消息
	public static final int TYPE_NOTICE_SCHEDULE = 9;//系统消息
	public static final int TYPE_NOTICE = 10;//系统消息
	public static final int TYPE_REPLY_ME = 11;//回复我的 reply_me
	public static final int TYPE_AT_ME = 12;//@我吧 at_me

	//会话
	public static final String CONV = "/conv";
	//发送消息
	public static final String SEND_MSG = SERVER_URL + CONV + "/say";
	//创建会话
	public static final String START_CONV = SERVER_URL + CONV + "/start";
	//会话列表
	public static final String CONV_LIST = SERVER_URL + CONV + "/list";
	//获取会话聊天记录
	public static final String CONV_HISTORY = SERVER_URL + CONV + "/histroy";
	//创建民生服务
	public static final String CREATE_SYSCONV = SERVER_URL + CONV + "/create_sysconv";
	//创建城市公用事业服务
	public static final String CREATE_SYSCONV_STAFF = SERVER_URL + CONV + "/create_sysconv_staff";
	//按服务 id获取该服务的所有会话
	public static final String SELECT_SYS = SERVER_URL + CONV + "/select_sys";
	//查询民生服务的所有员工信息
	public static final String SELECT_SYS_STAFF = SERVER_URL + CONV + "/select_sys_staff";
	//搜索会话信息
	public static final String SELECT_CONV = SERVER_URL + CONV + "/select_conv";
	//获取系统聊天窗内的聊天记录
	public static final String HISTORY_SYS = SERVER_URL + CONV + "/history_sys";
	//获取会话信息
	public static final String GET_SYSCONV_MEMBER = SERVER_URL + CONV + "/get_sysconv_member";
	//添加黑名单
	public static final String CONV_ADD_BLACK = SERVER_URL + CONV + "/add_black";
	//转交会话
	public static final String TRANSFER_CONV = SERVER_URL + CONV + "/transfer_conv";
	//终止会话
	public static final String STOP_CONV = SERVER_URL + CONV + "/stop_conv";
	//获取会话参数
	public static final String CONV_GET_SETUP = SERVER_URL + CONV + "/get_setup";
	//保存会话参数
	public static final String CONV_SAVE_SETUP = SERVER_URL + CONV + "/save_setup";
	//删除消息
	public static final String DEL_MSG = SERVER_URL + CONV + "/msg_del";
	//转交服务的负责权限
	public static final String TRANSFER_AUTHORITY = SERVER_URL + CONV + "/transfer_authority";
	//删除群成员
	public static final String CONV_REMOVE_MEMBER = SERVER_URL + CONV + "/remove_member";
	//获取所有服务人员信息
	public static final String CONV_USER_LIST = SERVER_URL + CONV + "/user_list";
	//会话已读
	public static final String READ_CONV = SERVER_URL + CONV + "/read_conv";
	//socket通信初始化
	public static final String SOCKET_INIT = CONV + "/socket_init";
	//添加群聊成员
	public static final String CONV_ADD_MEMBER = SERVER_URL + CONV + "/add_member";
	//退出群聊
	public static final String CONV_LEAVE = SERVER_URL + CONV + "/leave";
	//创建会话
	public static final String CREATE_CONV = SERVER_URL + CONV + "/create";

	//task
	public static final String TASK = "/task";
	//任务讨论
	public static final String TASK_TOPIC = SERVER_URL + TASK + "/topic";
	//删除任务讨论
	public static final String TASK_TOPIC_DEL = SERVER_URL + TASK + "/topic_del";
	//发送任务讨论
	public static final String TASK_TOPIC_SEND = SERVER_URL + TASK + "/topic_send";
	//编辑任务讨论提醒
	public static final String TASK_DISCUSS_REMIND = SERVER_URL + TASK + "/task_discuss_remind";
	//项目任务用户列表
	public static final String FOLDER_TASK_LIST = SERVER_URL + TASK + "/folder_task_list";
	//网络项目任务列表
	public static final String LINK_TASK_LIST = SERVER_URL + TASK + "/link_task_list";
	//网点合作项目列表
	public static final String LINK_FOLDER_LIST = SERVER_URL + TASK + "/link_folder_list";
	//编辑父任务
	public static final String TASK_PARENT_EDIT = SERVER_URL + TASK + "/parent_edit";
	//任务编辑名称
	public static final String TASK_NAME_EDIT = SERVER_URL + TASK + "/name_edit";
	//任务编辑锁定状态
	public static final String TASK_LOCK_EDIT = SERVER_URL + TASK + "/lock_edit";
	//重要不紧急
	public static final String TASK_IMPORTANCE_EDIT = SERVER_URL + TASK + "/task_importance_edit";
	//编辑任务负责人
	public static final String TASK_CHARGE_USER_EDIT = SERVER_URL + TASK + "/charge_user_edit";
	//任务新增成员
	public static final String TASK_ADD_MEMBER = SERVER_URL + TASK + "/member_user_add";
	//任务删除成员
	public static final String TASK_DEL_MEMBER = SERVER_URL + TASK + "/member_user_quit";
	//添加子任务
	public static final String TASK_CREATE = SERVER_URL + TASK + "/create";
	//删除子任务
	public static final String TASK_DEL = SERVER_URL + TASK + "/del";
	//任务详情
	public static final String TASK_DETAIL = SERVER_URL + TASK + "/detail";
	//创建阶段
	public static final String STAGE_CREATE = SERVER_URL + TASK + "/stage_create";
	//编辑项目阶段
	public static final String TASK_STAGE_EDIT = SERVER_URL + TASK + "/folder_stage_edit";
	//编辑项目
	public static final String PROJECT_EDIT = SERVER_URL + TASK + "/folder_edit";

	/**
	 * Routes below use GROUP except HANDOVER_GROUP, which is built with Constant.USER and so
	 * resolves under /api/user/handover_group. USER is declared further down; Java rejects a
	 * simple-name forward reference in a static initialiser, and the qualified name lets that line
	 * compile, with the right value because USER is a constant.
	 */
	public static final String GROUP = "/group";
	//创建群
	public static final String GROUPD_CREATE = SERVER_URL + GROUP + "/create";
	//群详情
	public static final String GROUP_DETAIL = SERVER_URL + GROUP + "/detail";
	//群列表
	public static final String GROUP_LIST = SERVER_URL + GROUP + "/list";
	//邀请用户加入群
	public static final String GROUP_INVITE = SERVER_URL + GROUP + "/invite";
	//群编辑信息
	public static final String GROUP_EDIT = SERVER_URL + GROUP + "/edit";
	//编辑小组公开私密
	public static final String GROUP_EDIT_TYPE = SERVER_URL + GROUP + "/edit_type";
	//编辑小组冻结
	public static final String GROUP_EDIT_STATUS = SERVER_URL + GROUP + "/edit_status";
	//编辑小组成员信息
	public static final String GROUP_EDIT_USER = SERVER_URL + GROUP + "/edit_user";
	//审批操作
	public static final String GROUP_APPLY = SERVER_URL + GROUP + "/apply_for";
	//移交群创建者
	public static final String HANDOVER_GROUP = SERVER_URL + Constant.USER + "/handover_group";
	//我的工作组
	public static final String GROUP_M_LIST = SERVER_URL + GROUP + "/m_list";
	//工作组用户列表
	public static final String GROUP_USERS = SERVER_URL + GROUP + "/users";

	//用户相关
	public static final String USER = "/user";

	//修改头像
	public static final String AVATAR_EDIT = SERVER_URL + USER + "/avatar_edit";
	//修改部门资料
	public static final String DEPT_EDIT_INFO = SERVER_URL + USER + "/edit_dept_info";
	//获取部门列表
	public static final String DEPT_LIST = SERVER_URL + USER + "/dept_list";
	//审批加入部门
	public static final String DEPT_APPLY = SERVER_URL + USER + "/dept_apply_for";
	//获取某一部门的用户列表
	public static final String DEPT_USERS = SERVER_URL + USER + "/dept_users";
	//项目提醒
	public static final String DEPT_EDIT_REMIND = SERVER_URL + USER + "/dept_edit_remind";
	//提醒设置
	public static final String NOTICE_SETTING = SERVER_URL + USER + "/notice_setting";
	//修改提醒设置
	public static final String NOTICE_SETTING_EDIT = SERVER_URL + USER + "/notice_setting_edit";
	//用户详情
	public static final String GET_USER_DETAIL = SERVER_URL + USER + "/detail";
	//邀请注册
	public static final String INVITE_REGISTER = SERVER_URL + USER + "/invite_register";

	/**
	 * Separate from INVITE_REGISTER: both sit under /api/user but end in account_register and
	 * invite_register.
	 */
	public static final String ACCOUNT_REGISTER = SERVER_URL + USER + "/account_register";//注册接口

	/**
	 * Reset and forgotten password are distinct user routes, reset_pwd and forget_pwd.
	 */
	public static final String RESET_PWD = SERVER_URL + USER + "/reset_pwd";//重置登录密码
	public static final String FORGET_PWD = SERVER_URL + USER + "/forget_pwd";//忘记密码
	public static final String MOBILE_DETAIL = SERVER_URL + USER + "/mobile_detail";//绑定的手机号
	public static final String PROJECT_DEPT_LIST = SERVER_URL + USER + "/project_dept_list";//合作单位列表

	/**
	 * Resolves to /api/user/list; GROUP_LIST, CONV_LIST and TASK_LIST share the /list tail, so
	 * only the segment tells them apart.
	 */
	public static final String USER_LIST = SERVER_URL + USER + "/list";//用户列表

	/**
	 * Listed among user routes, but built on TASK, so it resolves to /api/task/archive; ARCHIVE,
	 * ARCHIVE_EDIT and ARCHIVE_LIST further down resolve under /api/kc, so these are different
	 * endpoints.
	 */
	public static final String PROJECT_ARCHIVE = SERVER_URL + TASK + "/archive";//项目归档

	public static final String ACCOUNT_VERIFY = SERVER_URL + USER + "/account_verify";//实名认证
	//个人信息查看
	public static final String USER_VIEW = SERVER_URL + USER + "/view";//查看详情

	public static final String USER_EDIT = SERVER_URL + USER + "/edit";//编辑个人信息

	//关注用户
	public static final String USER_FOLLOW = SERVER_URL + USER + "/follow";//关注
	public static final String USER_UNFOLLOW = SERVER_URL + USER + "/unfollow";//取消关注
	/**
	 * PROJECT_QUIT and PROJECT_DEL use TASK with a folder_ prefix, the same scheme as FOLDER_LIST,
	 * FOLDER_DETAIL and FOLDER_CREATE, so project routes live in the task group.
	 */
	public static final String PROJECT_QUIT = SERVER_URL + TASK + "/folder_quit";//退出项目
	public static final String PROJECT_DEL = SERVER_URL + TASK + "/folder_del";//删除项目

	/**
	 * NET_LIST is the only constant in this class built on PLATFORM, resolving to
	 * /api/platform/project_list.
	 */
	public static final String PLATFORM = "/platform";
	public static final String NET_LIST = SERVER_URL + PLATFORM + "/project_list";//网点列表
	/**
	 * SERVICE_LIST writes the /sys segment inline instead of using SYS, so changing SYS alone
	 * would not move that route.
	 */
	public static final String SYS = "/sys";
	//监控台服务列表
	public static final String SERVICE_LIST = SERVER_URL + "/sys/service_list";

	/**
	 * Each route from here through USER_FAVORITE_DEL uses POST; CHECK_UPDATE right after returns
	 * to COMMON.
	 */
	public static final String POST = "/post";
	//动态列表
	public static final String POST_LIST = SERVER_URL + POST + "/post_list";
	//回复我的
	public static final String POST_REPLY_ME = SERVER_URL + POST + "/reply_me";
	//我评论的
	public static final String POST_REPLY_BY_ME = SERVER_URL + POST + "/reply_byme";
	//增加动态
	public static final String POST_ADD = SERVER_URL + POST + "/post_add";
	//投票
	public static final String VOTE = SERVER_URL + POST + "/vote";
	//动态详情
	public static final String POST_DETAIL = SERVER_URL + POST + "/post_detail";
	//删除评论
	public static final String REPLY_DEL = SERVER_URL + POST + "/reply_del";
	//发布评论
	public static final String REPLY_ADD = SERVER_URL + POST + "/reply_add";
	//评论详情
	public static final String COMMENT_DETAIL = SERVER_URL + POST + "/comment_detail";
	//删除动态
	public static final String POST_DEL = SERVER_URL + POST + "/post_del";
	//@我的信息
	public static final String POST_AT_ME = SERVER_URL + POST + "/at_me";
	//评论列表
	public static final String COMMENT_LIST = SERVER_URL + POST + "/comment_list";
	//投票用户列表
	public static final String VOTE_USERS = SERVER_URL + POST + "/vote_users";
	//通知消息列表
	public static final String NOTICE_LIST = SERVER_URL + POST + "/notice_list";
	//点赞用户列表
	public static final String LIKE_USERS = SERVER_URL + POST + "/like_users";
	//赞
	public static final String USER_LIKE_ADD = SERVER_URL + POST + "/user_like_add";
	//取消赞
	public static final String USER_LIKE_DEL = SERVER_URL + POST + "/user_like_del";
	//添加收藏
	public static final String USER_FAVORITE_ADD = SERVER_URL + POST + "/user_favorite_add";
	//取消收藏
	public static final String USER_FAVORITE_DEL = SERVER_URL + POST + "/user_favorite_del";

	//升级检测
	public static final String CHECK_UPDATE = SERVER_URL + COMMON + "/check_update";

	//日程
	public static final String CALENDAR = "/calendar";
	//创建日程接口
	public static final String CAL_CREATE = SERVER_URL + CALENDAR + "/cal_create";
	//创建日程确认
	public static final String CAL_CONFIRM = SERVER_URL + CALENDAR + "/cal_confirm";
	//增加日程参与人
	public static final String CAL_ADD_MEMBER = SERVER_URL + CALENDAR + "/cal_add_member";
	//我的日程列表
	public static final String CAL_MY = SERVER_URL + CALENDAR + "/cal_my";
	//他人的日程
	public static final String CAL_THEM = SERVER_URL + CALENDAR + "/cal_them";
	//编辑
	public static final String CAL_EDIT = SERVER_URL + CALENDAR + "/cal_edit";
	//日程时间
	public static final String CAL_EDIT_TIME = SERVER_URL + CALENDAR + "/cal_edit_time";
	//常用联络人列表
	public static final String OFTEN_LIST = SERVER_URL + CALENDAR + "/often_list";
	//未确认
	public static final String CAL_TBC = SERVER_URL + CALENDAR + "/cal_tbc";
	//重复日程设置
	public static final String CAL_EDIT_REPEAT = SERVER_URL + CALENDAR + "/cal_edit_repeat";
	//设置日程提醒时间
	public static final String CAL_SET_REMIND = SERVER_URL + CALENDAR + "/cal_set_remind";
	//日程移出接口
	public static final String CAL_REMOVE = SERVER_URL + CALENDAR + "/cal_remove";
	//日程重新确认
	public static final String CAL_RECONFIRM = SERVER_URL + CALENDAR + "/cal_reconfirm";
	//设置日程参与人角色
	public static final String CAL_SET_MEMBER_TYPE = SERVER_URL + CALENDAR + "/cal_set_member_type";
	//转移管理员
	public static final String CAL_TO_MEMBER_TYPE = SERVER_URL + CALENDAR + "/cal_to_member_type";
	//日程详情
	public static final String CAL_DETAIL = SERVER_URL + CALENDAR + "/cal_detail";
	//退出接口
	public static final String CAL_OUT = SERVER_URL + CALENDAR + "/cal_out";
	//编辑日程代办事项
	public static final String TODO_EDIT = SERVER_URL + COMMON + "/todo";
	//项目列表
	public static final String FOLDER_LIST = SERVER_URL + TASK + "/folder_list";
	//删除阶段
	public static final String STAGE_DEL = SERVER_URL + TASK + "/stage_del";
	//代办事项状态编辑
	public static final String TODO = SERVER_URL + COMMON + "/todo";
	//项目详情
	public static final String FOLDER_DETAIL = SERVER_URL + TASK + "/folder_detail";
	//完成
	public static final String TASK_COMPLETE = SERVER_URL + TASK + "/complete";
	//加入
	public static final String TASK_JOIN = SERVER_URL + TASK + "/join";
	//代办事项
	public static final String TODO_LIST = SERVER_URL + COMMON + "/todo_list";
	//创建项目
	public static final String FOLDER_CREATE = SERVER_URL + TASK + "/folder_create";
	//任务
	public static final String TASK_LIST = SERVER_URL + TASK + "/list";
	//编辑任务描述
	public static final String TASK_DESC_EDIT = SERVER_URL + TASK + "/desc_edit";
	//编辑任务到期日
	public static final String TASK_DEADLINE_EDIT = SERVER_URL + TASK + "/deadline_edit";
	//编辑任务所属项目
	public static final String TASK_FOLDER_EDIT = SERVER_URL + TASK + "/task_folder_edit";
	//代办统计
	public static final String TODO_STATIS = SERVER_URL + COMMON + "/todo_statis";
	//代办详情
	public static final String TODO_DETAIL = SERVER_URL + COMMON + "/todo_detail";
	//获取文件列表
	public static final String TASK_FILES = SERVER_URL + TASK + "/files";
	//阶段移动
	public static final String STAGE_MOVE = SERVER_URL + TASK + "/stage_move";
	//编辑阶段名称
	public static final String STAGE_EDIT_NAME = SERVER_URL + TASK + "/stage_edit";
	//归档
	public static final String ARCHIVE = SERVER_URL + "/kc/archive";
	//归档修改
	public static final String ARCHIVE_EDIT = SERVER_URL + "/kc/archive_edit";
	//归档列表
	public static final String ARCHIVE_LIST = SERVER_URL + "/kc/archive_list";

	//知识
	public static final String KC = "/kc";
	/**
	 * List-type codes 0, 1 and 2 form their own family; nothing in this class ties a code to one
	 * of the KC list routes.
	 */
	public static final int FOLDER_LIST_TYPE_COMMON = 0;
	public static final int FOLDER_LIST_TYPE_LIKE = 1;
	public static final int FOLDER_LIST_TYPE_RECENT = 2;

	//文件或文件夹列表
	public static final String KC_LIST_FOLDER = SERVER_URL + KC + "/kc_list_folder";
	//加入知识库
	public static final String KC_JOIN = SERVER_URL + KC + "/kc_join";
	//加点赞
	public static final String KC_LIKE = SERVER_URL + KC + "/kc_like";
	//取消赞
	public static final String KC_UNLIKE = SERVER_URL + KC + "/kc_unlike";
	//最近列表
	public static final String KC_LIST_RECENT = SERVER_URL + KC + "/kc_list_recent";
	//喜欢列表
	public static final String KC_LIST_LIKE = SERVER_URL + KC + "/kc_list_like";
	//知识库编辑属性
	public static final String KC_PROPERTY_EDIT = SERVER_URL + KC + "/kc_property_edit";
	//重命名文件或文件夹
	public static final String KC_RENAME = SERVER_URL + KC + "/kc_rename";
	//复制文件到指定文件夹
	public static final String KC_COPY = SERVER_URL + KC + "/kc_copy";
	//获取文件属性
	public static final String KC_PROPERTY = SERVER_URL + KC + "/kc_property";
	/**
	 * Numerically equal to TYPE_AT_ME: the int families here overlap, so a value such as 12 means
	 * different things depending on which family a field uses, and values from different families
	 * must not be compared.
	 */
	public static final int FILE_TYPE_ARCHIVE = 12;
	//获取文件下载地址
	public static final String KC_DOWNLOAD_FILE = SERVER_URL + KC + "/kc_download_file";

	//知识列表
	public static final String KC_LIST = SERVER_URL + KC + "/kc_list";




	/**
	 * Fixed int identifier shared as a constant, so each reader uses the same number.
	 */
	public static final int NOTIFICATION_ID = 1024;
	/**
	 * Literal key; writers and readers must both use this constant, since a mistyped literal on
	 * either side would silently fail to match.
	 */
	public static final String NOTIFICATION = "notification";
	/**
	 * Key for the type value passed along when navigating, per its remark; sender and receiver
	 * must share this constant so the key string stays identical.
	 */
	public static final String KEY_TYPE = "type";//跳转时类型跳转


}
