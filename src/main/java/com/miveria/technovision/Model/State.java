/*
 * Pairs a state's ID with its name, both strings with plain accessors.
 */
package com.miveria.technovision.Model;

public class State {
	
	private String StateID;
	private String State;
	
	public String getStateID() {
		return StateID;
	}
	public void setStateID(String stateID) {
		StateID = stateID;
	}
	public String getState() {
		return State;
	}
	public void setState(String state) {
		State = state;
	} 
}
