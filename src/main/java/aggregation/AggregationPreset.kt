package aggregation

import java.io.Serializable

class AggregationPreset {
    /** Search filters chosen in advance for a product search. */
    class Aggregations : Serializable
}
