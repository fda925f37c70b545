package m2m.backend.project;

/**
 * The properties of a project: its folder and its optimisation options.
 */
public class ProjectProperties {

	private String projectPath;
	private OptimisationProperties optimisationProperties = new OptimisationProperties();

	/**
	 * Stored as given. Callers must end it with '/', as getProjectPath promises.
	 */
	public ProjectProperties(String projectPath) {
		this.projectPath = projectPath;
	}

	/**
	 * @return the folder of the project, ending with '/'
	 */
	public String getProjectPath() {
		return projectPath;
	}

	public OptimisationProperties getOptimisationProperties() {
		return optimisationProperties;
	}
}
