package api;

import com.ralvevel.hk.bean.BaseBusinessBean;
import com.ralvevel.hk.bean.ProductConfirmBean;
import com.ralvevel.hk.bean.ProductOrderBean;
import com.ralvevel.hk.bean.VipGetPrivilegesBean;

/**
 * 商品模块接口
 */
public interface ProductApi {
    void getProductConfirm(String productId, String pstr, DataCallback<ProductConfirmBean> callback);
    void getBaseBusiness(String videoId, DataCallback<BaseBusinessBean> callback);
    void getVipPrivileges(String vipType, DataCallback<VipGetPrivilegesBean> callback);
    /**
     * productId, payType and productBundleId are all strings, so the compiler cannot catch a
     * swapped argument order.
     */
    void createProductOrder(String productId,
                            String payType, String productBundleId, DataCallback<ProductOrderBean> callback);
}
