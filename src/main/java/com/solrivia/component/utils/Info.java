package com.solrivia.component.utils;

/**
 * This class is a representation of one piece of info.
 *
 */
public class Info {
    private String id;
    private String value;
    private String description;
    /**
     * Always replaced by the constructor, the only one, so this initializer never reaches a
     * getter.
     */
    private int apiLevel = 1;
    private boolean deprecated;

    /**
     *
     * @param id The id of the Info, to identified it.
     * @param value The value of the info.
     * @param description A description of the info. Should bring some details NOT contained in the value.
     * @param apiLevel The API level, of any relevance for the info. (See {@link Build.VERSION#SDK_INT})
     * @param deprecated Is the info deprecated, from any point in time.
     */
    public Info(String id, String value, String description, int apiLevel, boolean deprecated) {
        // Values are stored as given, with no checks, so any string may be null and apiLevel may
        // be any int.
        this.id = id;
        this.value = value;
        this.description = description;
        this.apiLevel = apiLevel;
        this.deprecated = deprecated;
    }

    /**
     *
     * @return The id of the info.
     */
    public String getId() {
        return id;
    }

    /**
     *
     * @return The field value of the information.
     */
    public String getValue() {
        return value;
    }

    /**
     *
     * @return The description of the Info. Should bring some details NOT contained in the value.
     */
    public String getDescription() {
        return description;
    }

    /**
     * This method returns the API level that is relevant.
     *
     * @return the API Level that is relevant for the information provided, by {@link Build.VERSION#SDK_INT}
     */
    public int getApiLevel() {
        return apiLevel;
    }

    /**
     *
     * @return True if the Info is deprecated, false otherwise.
     */
    public boolean isDeprecated() {
        return deprecated;
    }
}
