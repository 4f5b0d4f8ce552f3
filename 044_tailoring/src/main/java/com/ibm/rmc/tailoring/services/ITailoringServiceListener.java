package com.ibm.rmc.tailoring.services;

/**
 * A TailoringServiceListener
 */
public interface ITailoringServiceListener {
	
	/**
	 * After session created
	 * 
	 * @param newSession
	 */
	public void sessionCreated(TailoringSession newSession);
	
	/**
	 * After session opened
	 * 
	 * @param newSession
	 */
	public void sessionOpened(TailoringSession newSession);
	
	/**
	 * After session refreshed
	 * 
	 * @param refreshedSession
	 */
	public void sessionReopened(TailoringSession refreshedSession);

	/**
	 * After session closed
	 * 
	 * @param refreshedSession
	 */
	public void sessionClosed(TailoringSession refreshedSession);	
	/**
	 * After session set
	 * 
	 * @param newSession
	 */
	public void sessionSet(TailoringSession newSession);	
	
	/**
	 * After process view element selected
	 * 
	 * @param tp The TailoringProcess which the selected process element belongs to
	 * This may cause the total tailoring process has been changed, which clients need know
	 *
	 */
	public void currentTailoringProcessChanged(TailoringProcess tp);
}
