/*
 * Four-parameter function type extending Function<R>; inputs in, result out.
 */
package app.tasks

interface Function4<in P1, in P2, in P3, in P4, out R> : Function<R>
