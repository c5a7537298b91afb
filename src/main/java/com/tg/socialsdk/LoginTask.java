/*
 * Runnable posted by AgentManager.login(int). It resolves the agent by type only when it runs,
 * then starts that agent's login with a LoginCallback. With no matching agent it does nothing.
 */
package com.tg.socialsdk;

import com.imu.bz.SocialAgent;

public class LoginTask implements Runnable {
    public final int agentType;

    public LoginTask(AgentManager agentManager, int agentType) {
        this.agentType = agentType;
    }

    @Override
    public void run() {
        SocialAgent agent = AgentManager.getInstance().getAgent(this.agentType);
        if (agent != null) {
            agent.login(new LoginCallback(this));
        }
    }
}
