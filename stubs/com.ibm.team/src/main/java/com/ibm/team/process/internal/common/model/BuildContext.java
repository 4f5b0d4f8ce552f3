/*
 * Stand-in for the team server's client API (process XML model), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.process.internal.common.model;


/**
 * What a builder may ask while a model is built.
 */
public class BuildContext {

	private final ModelGenerator generator;

	BuildContext(ModelGenerator generator) {
		this.generator = generator;
	}

	public ModelGenerator getGenerator() {
		return generator;
	}

	public Object getDirective(String key) {
		return generator.getDirective(key);
	}
}
