package module.bean;

/**
 * Answer of checkUpdate; the same fields as InitInfoBean.UpdateDataBean.
 */
public class UpdateBean extends InitInfoBean.UpdateDataBean {
}
