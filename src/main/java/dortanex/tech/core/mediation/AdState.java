/*
 * Lifecycle stages a mediated ad passes through, from unloaded to showing.
 */
package dortanex.tech.core.mediation;

public enum AdState {
    NOT_LOADED,
    LOADING,
    LOADED,
    SHOWING
}
