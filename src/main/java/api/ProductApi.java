package api;

import com.ralvevel.hk.bean.BaseBusinessBean;
import com.ralvevel.hk.bean.ProductConfirmBean;
import com.ralvevel.hk.bean.ProductOrderBean;
import com.ralvevel.hk.bean.VipGetPrivilegesBean;

/**
 * 商品模块接口
 */
public interface ProductApi {
    void getProductConfirm(String type, String productId, DataCallback<ProductConfirmBean> callback);
    void getBaseBusiness(String userToken, DataCallback<BaseBusinessBean> callback);
    void getVipPrivileges(String operate, DataCallback<VipGetPrivilegesBean> callback);
    /**
     * productId, productType and businessKey are all strings, so the compiler cannot catch a
     * swapped argument order.
     */
    void createProductOrder(String productId,
                            String productType, String businessKey, DataCallback<ProductOrderBean> callback);
}
