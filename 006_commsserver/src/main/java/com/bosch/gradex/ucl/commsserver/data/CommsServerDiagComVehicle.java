/*
 * Minimal vehicle adaptor that holds an id and a display name fixed at construction and returns
 * them as the DiagCom id and display name.
 */
package com.bosch.gradex.ucl.commsserver.data;

import com.spx.gradex.ucl.api.data.IDiagComVehicle;
import com.teradyne.gradex.otx.diagcom.adaptor.AbstractDiagComAdaptor;

public class CommsServerDiagComVehicle extends AbstractDiagComAdaptor implements IDiagComVehicle {

	private String id;
	private String name;
	
	public CommsServerDiagComVehicle(String id, String name){
		this.id = id;
		this.name = name;
	}

	@Override
	public String getDiagComId() {
		return id;
	}

	@Override
	public String getDisplayName() {
		return name;
	}
}
