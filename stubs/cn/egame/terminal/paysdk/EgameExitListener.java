// Stand-in for the Egame pay SDK (a billing service, not rebuilt here): the answer to the exit dialog.
package cn.egame.terminal.paysdk;

public interface EgameExitListener {

	void exit();

	void cancel();
}
