/*
 * Runnable posted by AgentManager.updateUserInfo(int, int) that resolves the agent by agentType
 * when it runs and does nothing if none matches. The updateType value picks which agent method and
 * callback class handle the request.
 */
package com.tg.socialsdk;

import com.imu.bz.SocialAgent;

public class UpdateUserInfoTask implements Runnable {
    public final int agentType;
    public final int updateType;

    public UpdateUserInfoTask(AgentManager agentManager, int agentType, int updateType) {
        this.agentType = agentType;
        this.updateType = updateType;
    }

    @Override
    public void run() {
        SocialAgent agent = AgentManager.getInstance().getAgent(this.agentType);
        if (agent != null) {
            int i = this.updateType;
            // 0 selects updateUserInfo; any other value, negative included, goes to
            // updateUserInfoByType. For example, 2 calls updateUserInfoByType(callback, 2).
            if (i == 0) {
                agent.updateUserInfo(new UpdateUserInfoCallback(this));
            } else {
                agent.updateUserInfoByType(new UpdateUserInfoIndexedCallback(this), i);
            }
        }
    }
}
