/*
 * Lists the networks with their ids and the fully qualified class names of their adapters; get
 * scans every entry and returns the one whose id matches exactly, or null when none does.
 */
package io.bravovia.networks

enum class Network(val id: String, val className: String) {
    /**
     * get finds this entry with the id nucleon, not with its constant name.
     */
    BEINTOO("nucleon", "io.bravovia.adapters.NucleonAdapter"),
    HUQ("huq", "io.bravovia.adapters.HuqAdapter"),
    METRICELL("metricell", "io.bravovia.adapters.MetricellAdapter"),
    NETPERFORM("netperform", "io.bravovia.adapters.NetPerformAdapter"),
    OPENSIGNAL("opensignal", "io.bravovia.adapters.OpenSignalAdapter"),
    SENSE360("sense360", "io.bravovia.adapters.Sense360Adapter"),
    TERAGENCE("teragence", "io.bravovia.adapters.TeragenceAdapter"),
    TUTELA("tutela", "io.bravovia.adapters.TutelaAdapter"),
    UMLAUT("umlaut", "io.bravovia.adapters.UmlautAdapter");

    companion object {
        @JvmStatic
        fun get(id: String): Network? = values().firstOrNull { it.id == id }
    }
}
