package cn.talvator.cmall.shcmallseller.data.model.order;

import java.util.List;

/**
 * 推送消息列表 (pushnews/PushList)
 */
public class MsgInfoList {
    /**
     * Null when the server sends no list, so callers check it before reading.
     */
    private List<MsgInfo> list;

    public List<MsgInfo> getList() {
        return list;
    }

    public static class MsgInfo {
        public int pn_id;          // 消息id
        public int order_id;       // 订单id
        public int read_status;    // 1 未读, 2 已读 (Constants.MESSAGE_READ_STATUS)
        public String push_title;  // 消息标题
        public String create_time; // 创建时间 "yyyy-MM-dd HH:mm:ss"
    }
}
