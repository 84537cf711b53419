// Stand-in for the host's payment parameters, which the game fills.
package com.dcproxy.framework.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class DcPayParam {
    private float price;
    private String productId, productName, productDesc, orderID, serverId, serverName, roleId, roleName;

    public float getPrice() { return price; }
    public void setPrice(float price) { this.price = price; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public String getProductDesc() { return productDesc; }
    public String getOrderID() { return orderID; }
    public void setOrderID(String orderID) { this.orderID = orderID; }
    public String getServerId() { return serverId; }
    public String getServerName() { return serverName; }
    public String getRoleId() { return roleId; }
    public String getRoleName() { return roleName; }

    public String toJsonString() {
        try {
            return new JSONObject().put("price", price).put("productId", productId).put("productName", productName)
                    .put("productDesc", productDesc).put("orderID", orderID).put("serverId", serverId)
                    .put("serverName", serverName).put("roleId", roleId).put("roleName", roleName).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
