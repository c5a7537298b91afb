/*
 * Runnable posted by AgentManager.login(int, int). When it runs, it resolves the agent for
 * agentType and calls loginByType with loginType and a LoginWithValueCallback. When no agent has
 * that type, nothing happens and no callback fires.
 */
package com.tg.socialsdk;

import com.imu.bz.SocialAgent;

public class LoginWithValueTask implements Runnable {
    public final int agentType;
    public final int loginType;

    public LoginWithValueTask(AgentManager agentManager, int agentType, int loginType) {
        this.agentType = agentType;
        this.loginType = loginType;
    }

    @Override
    public void run() {
        SocialAgent agent = AgentManager.getInstance().getAgent(this.agentType);
        if (agent != null) {
            agent.loginByType(this.loginType, new LoginWithValueCallback(this));
        }
    }
}
