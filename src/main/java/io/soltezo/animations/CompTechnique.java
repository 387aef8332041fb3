/*
 * Wraps one Techniques animation constant as an App Inventor Component so that blocks can pass it
 * around; toString gives the constant's name.
 */
package io.soltezo.animations;

import com.daimajia.androidanimations.library.Techniques;
import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.HandlesEventDispatching;

public class CompTechnique implements Component {

	public Techniques technique;
	
	 public CompTechnique(Techniques technique) {
		 this.technique = technique;
		 
	 }

	@Override
	public HandlesEventDispatching getDispatchDelegate() {
		return null;
	}
    
	
	@Override
	public String toString() {
		return technique.name();
	}

}
