// Stand-in for Cloud Firestore's Query (firebase-firestore is not served here): equality and range
// filters, ordering and a limit, run against the local store of the FirebaseFirestore stand-in.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Unlike Firestore's Query, this one has no snapshot listeners, whereIn or array filters, and no
 * cursors such as startAt; get reads only the in-process store.
 */
public class Query {
    public enum Direction {
        ASCENDING,
        DESCENDING
    }

    private enum Operator {
        EQUAL,
        LESS_THAN,
        LESS_THAN_OR_EQUAL,
        GREATER_THAN,
        GREATER_THAN_OR_EQUAL
    }

    private static final class Filter {
        final String field;
        final Operator operator;
        final Object value;

        Filter(String field, Operator operator, Object value) {
            this.field = field;
            this.operator = operator;
            this.value = value;
        }

        boolean matches(Map<String, Object> fields) {
            if (!fields.containsKey(field)) {
                return false;
            }
            Integer order = LocalStore.compare(fields.get(field), value);
            if (order == null) {
                // Values of different kinds never match, except equal nulls.
                return operator == Operator.EQUAL && fields.get(field) == null && value == null;
            }
            switch (operator) {
                case EQUAL:
                    return order == 0;
                case LESS_THAN:
                    return order < 0;
                case LESS_THAN_OR_EQUAL:
                    return order <= 0;
                case GREATER_THAN:
                    return order > 0;
                default:
                    return order >= 0;
            }
        }
    }

    private static final class Order {
        final String field;
        final Direction direction;

        Order(String field, Direction direction) {
            this.field = field;
            this.direction = direction;
        }
    }

    final FirebaseFirestore firestore;
    final String collectionPath;
    private final List<Filter> filters;
    private final List<Order> orders;
    private final long limit;

    Query(FirebaseFirestore firestore, String collectionPath) {
        this(firestore, collectionPath, new ArrayList<>(), new ArrayList<>(), -1L);
    }

    private Query(FirebaseFirestore firestore, String collectionPath, List<Filter> filters, List<Order> orders, long limit) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.filters = filters;
        this.orders = orders;
        this.limit = limit;
    }

    private Query with(Filter filter) {
        List<Filter> newFilters = new ArrayList<>(filters);
        newFilters.add(filter);
        return new Query(firestore, collectionPath, newFilters, orders, limit);
    }

    public Query whereEqualTo(String field, Object value) {
        return with(new Filter(field, Operator.EQUAL, value));
    }

    public Query whereLessThan(String field, Object value) {
        return with(new Filter(field, Operator.LESS_THAN, value));
    }

    public Query whereLessThanOrEqualTo(String field, Object value) {
        return with(new Filter(field, Operator.LESS_THAN_OR_EQUAL, value));
    }

    public Query whereGreaterThan(String field, Object value) {
        return with(new Filter(field, Operator.GREATER_THAN, value));
    }

    public Query whereGreaterThanOrEqualTo(String field, Object value) {
        return with(new Filter(field, Operator.GREATER_THAN_OR_EQUAL, value));
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    public Query orderBy(String field, Direction direction) {
        List<Order> newOrders = new ArrayList<>(orders);
        newOrders.add(new Order(field, direction));
        return new Query(firestore, collectionPath, filters, newOrders, limit);
    }

    /**
     * Any value is accepted: a negative one keeps every match and 0 returns none, whereas
     * Firestore throws IllegalArgumentException for a limit that is not positive.
     */
    public Query limit(long limit) {
        return new Query(firestore, collectionPath, filters, orders, limit);
    }

    /** Runs the query on the local store; the task completes on the main looper. */
    public Task<QuerySnapshot> get() {
        List<Order> effectiveOrders = new ArrayList<>(orders);
        // As in Firestore, a range filter with no explicit ordering orders by its field first.
        if (effectiveOrders.isEmpty()) {
            for (Filter filter : filters) {
                if (filter.operator != Operator.EQUAL) {
                    effectiveOrders.add(new Order(filter.field, Direction.ASCENDING));
                    break;
                }
            }
        }
        List<DocumentSnapshot> documents = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> entry : firestore.store.readAll(collectionPath).entrySet()) {
            Map<String, Object> fields = entry.getValue();
            boolean matches = true;
            for (Filter filter : filters) {
                matches = matches && filter.matches(fields);
            }
            // Documents without an ordered field are left out of ordered results.
            for (Order order : effectiveOrders) {
                matches = matches && fields.containsKey(order.field);
            }
            if (matches) {
                DocumentReference reference = new DocumentReference(firestore, collectionPath, entry.getKey());
                documents.add(new DocumentSnapshot(reference, fields));
            }
        }
        Collections.sort(documents, (first, second) -> {
            for (Order order : effectiveOrders) {
                // Numbers go through Double.compare, which ranks NaN above every number, whereas
                // Firestore sorts NaN before all numbers.
                Integer result = LocalStore.compare(first.get(order.field), second.get(order.field));
                if (result == null) {
                    // Different kinds: Firestore orders by kind first.
                    result = Integer.compare(LocalStore.kindRank(first.get(order.field)), LocalStore.kindRank(second.get(order.field)));
                }
                if (result != 0) {
                    return order.direction == Direction.ASCENDING ? result : -result;
                }
            }
            // Ties fall back to ascending document id even in descending queries, whereas
            // Firestore orders ties by document key in the direction of the last orderBy.
            return first.getId().compareTo(second.getId());
        });
        if (limit >= 0 && documents.size() > limit) {
            documents = new ArrayList<>(documents.subList(0, (int) limit));
        }
        return LocalStore.complete(new QuerySnapshot(documents), null);
    }
}
