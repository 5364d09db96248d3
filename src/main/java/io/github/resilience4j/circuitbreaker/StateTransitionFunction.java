/*
 * Stateless function that maps a CircuitBreaker.StateTransition to the key returned by
 * StateTransition.transitionKey. Because it holds no state, one instance can be shared wherever
 * transitions are mapped to keys.
 */
package io.github.resilience4j.circuitbreaker;

import j$.util.function.Function$_CC;

import java.util.function.Function;

public final class StateTransitionFunction implements Function {

    @Override // java.util.function.Function
    public Function andThen(Function function) {
        return Function$_CC.$default$andThen(this, function);
    }

    @Override // java.util.function.Function
    public final Object apply(Object transition) {
        // Input that is not a StateTransition fails this cast with a ClassCastException.
        return CircuitBreaker.StateTransition.transitionKey((CircuitBreaker.StateTransition) transition);
    }

    @Override // java.util.function.Function
    public Function compose(Function function) {
        return Function$_CC.$default$compose(this, function);
    }
}
