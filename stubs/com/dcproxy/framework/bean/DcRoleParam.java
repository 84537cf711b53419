// Stand-in for the host's role record, which the game fills before a role report.
package com.dcproxy.framework.bean;

public class DcRoleParam {
    private String serverId, serverName, roleId, roleName;
    private int roleLevel;
    private long roleCreateTime, roleLevelTime;

    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public int getRoleLevel() { return roleLevel; }
    public void setRoleLevel(int roleLevel) { this.roleLevel = roleLevel; }
    public long getRoleCreateTime() { return roleCreateTime; }
    public void setRoleCreateTime(long roleCreateTime) { this.roleCreateTime = roleCreateTime; }
    public long getRoleLevelTime() { return roleLevelTime; }
    public void setRoleLevelTime(long roleLevelTime) { this.roleLevelTime = roleLevelTime; }
}
