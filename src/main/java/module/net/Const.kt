/*
 * Holds app-wide constants: key strings for stored or passed values, tag strings for event-bus
 * messages, and a few numeric and path settings. Each const val is copied into the code that uses
 * it, so any user must be rebuilt after a change. SRC_CACHE_PATH is the only value computed at run
 * time. It is built once, when Const is first accessed, from the external storage directory,
 * File.separator and a fixed subpath that ends in "/".
 */
package module.net

import android.os.Environment
import java.io.File

/*
 * 全局常量
 */
object Const {
    /**
     * No two key strings in this object are equal, so any of them can share one key-value store
     * without overwriting another.
     */
    const val USER_ID = "key_user_id"
    const val DEVICE_ID = "key_device_id"
    const val KEY_JPUSH_ID = "key_jpush_id"
    const val CURR_AREA = "curr_area"
    const val LATEST_SCAN = "latest_scan"
    const val ID = "key_id"
    const val KEY_AVATAR = "avatar"
    const val KEY_TOKEN = "token"
    const val KEY_NICKNAME = "nickname"
    const val KEY_VIP = "vip"
    const val KEY_MOBILE = "key_mobile"
    const val EMAIL = "key_email"//修改绑定email
    const val KEY_TYPE = "type"
    const val KEY_CODE = "key_code"
    const val KEY_IS_FIRST = "key_is_first"
    const val KEY_SELECT_SS_ID = "key_select_ss_id"
    const val KEY_SELECT_SS = "key_select_ss"
    const val KEY_SELECT_SS_CONTENT = "key_select_ss_content"
    const val KEY_IS_COMMON = "key_is_common"
    const val KEY_PRAISE_PLACE_ORDER_ID = "key_praise_place_order_id"
    const val KEY_PRAISE_PLACE_ORDER_TITLE = "key_praise_place_order_title"
    const val KEY_BOOL = "key_bool"
    const val KEY_WEB_VIEW_CONTENT = "key_web_view_content"
    /**
     * The value is "key_web_view_is_title", not the plain form of the name, so code that matches
     * the raw string must use this form.
     */
    const val KEY_WEB_VIEW_TITLE = "key_web_view_is_title"
    const val KEY_WEB_VIEW_IS_URL = "key_web_view_is_url"
    const val KEY_DISCOUNT_ID = "key_discount_id"
    const val KEY_PLACE_ORDER_RESULT_COIN = "key_place_order_result_coin"
    const val KEY_PLACE_ORDER_RESULT_STATE = "key_place_order_result_state"
    const val KEY_PLACE_ORDER_RESULT_MSG = "key_place_order_result_msg"
    /**
     * Page size used for paged lists.
     */
    const val PAGE_SIZE = 10

    /**
     * No two event tags in this group or the next are equal, so each event has its own tag.
     */
    const val EVENT_BUS_LOGIN = "event_bus_login"
    const val EVENT_BUS_LOGOUT = "event_bus_logout"
    const val EVENT_BUS_ACCOUNT_CHANGE = "event_bus_account_change"
    const val EVENT_BUS_COUPON = "event_bus_coupon"
    const val EVENT_BUS_WX_ERROR = "event_bus_wx_error"
    const val EVENT_BUS_PAY = "event_bus_pay"
    const val EVENT_BUS_ORDER_CHANGE = "event_bus_order_change"
    const val EVENT_BUS_ORDER_CANCEL = "event_bus_order_cancel"

    const val EVENT_BUS_LOCATION = "event_bus_location"
    const val EVENT_BUS_WORKING = "event_bus_working"
    const val EVENT_BUS_REST = "event_bus_rest"
    /**
     * Its value puts the words in a different order from the name: "event_bus_new_order".
     */
    const val EVENT_BUS_ORDER_NEW = "event_bus_new_order"
    const val EVENT_BUS_MSG_NEW = "event_bus_msg_new"
    const val EVENT_BUS_MSG_CLICK = "event_bus_msg_click"
    const val EVENT_BUS_MSG_CLICK_NEW_ORDER = "event_bus_msg_click_new_order"
    const val EVENT_BUS_MSG_CHANGE = "event_bus_msg_change"
    const val EVENT_BUS_MSG_CUSTOMER_SERVICE="event_bus_msg_customer_service"
    const val EVENT_BUS_BLUETOOTH_DISCONNECT = "event_bus_bluetooth_disconnect"
    /**
     * Its value has a word that is not in the name: "event_bus_info_apply".
     */
    const val EVENT_BUS_APPLY = "event_bus_info_apply"
    const val EVENT_BUS_FINANCE_WITHDRAW = "event_bus_finance_withdraw"
    const val EVENT_BUS_ORDER_PICK="event_bus_order_pick"
    const val EVENT_BUS_ORDER_COOKED = "event_bus_order_cooked"
    const val EVENT_BUS_ORDER_DELIVERY="event_bus_order_delivery"
    const val EVENT_BUS_ORDER_COMPLETE="event_bus_order_complete"
    const val EVENT_BUS_ORDER_TAKE="event_bus_order_take"

    const val ANIM_DURATION = 400L
    const val RESULT_SUCCESS = "success"
    const val ANDROID_TAG = "android"

    /**
     * Stored without a leading dot.
     */
    const val IMAGE_SUFFIX = "jpg"

    /** 通用 */
    const val THROWABLE_MESSAGE = "网络异常"
    const val KEY_CUSTOMER_SERVICE_CALL = "key_customer_service_call"

    /**
     * Its value has no "key_" prefix, and the same holds for "type", "avatar", "token", "nickname"
     * and "vip" above.
     */
    const val KEYWORD = "keyword"

    /** 通知显示商家或用户未读消息 */
    const val NOTIFY_UNREAD = "notify_unread"

    const val KEY_LATEST_FILE = "key_latest_file"
    /** 获取存储地址 */
    val SRC_CACHE_PATH = "${Environment.getExternalStorageDirectory()}${File.separator}HandScanner/src/"

    /**
     * REQUEST_CODE and RESULT_CODE hold different values, so a code compared against the wrong one
     * will not match by chance.
     */
    const val REQUEST_CODE = 0x6f
    const val RESULT_CODE = 0xde
}
