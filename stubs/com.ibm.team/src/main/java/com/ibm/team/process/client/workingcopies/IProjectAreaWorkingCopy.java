/*
 * Stand-in for the team server's client API (process working copies), which no registry serves. Written from this
 * project's callers; a small in-process replacement of the server, no network.
 */
package com.ibm.team.process.client.workingcopies;


public interface IProjectAreaWorkingCopy extends IProcessItemWorkingCopy {
}
