/*
 * Timer task that, when run, clears Home's static exitPending flag and sets exitTimerPaused, which
 * ends Home's pending-exit state.
 */
package com.rensazo.boli.chenghaicys.wenjianyincang.activity;

import java.util.TimerTask;

final class ResetTimerTask extends TimerTask
{
	
	final Home home;
    
	ResetTimerTask(Home home1) {
		home = home1;
	}

	@Override
	public final void run() {
 		   //重置退出等待状态
           Home.exitPending = false;
  		   Home.exitTimerPaused = true;
  		   
	}
}
