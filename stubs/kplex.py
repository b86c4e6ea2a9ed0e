"""Stand-in for the external k-plex enumerator that the runners in run/ start as
`python kplex.py`: a small working replacement written from its callers, standard
library only. It enumerates the maximal k-plexes of an edge list by backtracking.

Arguments: --file=F --k=K --type=connected|unconnected --num_of_kplex=N
[--size=S] [--output=NAME]. It prints each k-plex found, then `max:<size> <members>`
for a largest one, then a `Running ...` line whose last word is the elapsed seconds.
With --output it also writes the k-plexes, one a line, to NAME_<type>.
"""
import sys
import time


def read_graph(path):
    """Each line holding two integer ids is an undirected edge; other lines are skipped."""
    adj = {}
    with open(path) as f:
        for line in f:
            parts = line.split()
            if len(parts) != 2 or not all(p.lstrip('-').isdigit() for p in parts):
                continue
            u, v = int(parts[0]), int(parts[1])
            if u != v:
                adj.setdefault(u, set()).add(v)
                adj.setdefault(v, set()).add(u)
    return adj


def can_add(adj, members, missing, v, k):
    """True when members plus v is a k-plex: each vertex misses at most k of the set, itself included."""
    own = 1
    for u in members:
        if v not in adj[u]:
            if missing[u] + 1 > k:
                return False
            own += 1
    return own <= k


def connected(adj, members):
    members = set(members)
    seen, todo = set(), [next(iter(members))]
    while todo:
        v = todo.pop()
        if v not in seen:
            seen.add(v)
            todo.extend(adj[v] & members - seen)
    return seen == members


def enumerate_kplexes(adj, k, want_connected, size, limit):
    """Backtracking over R, P, X: P and X hold the vertices that can join R; R is maximal
    when both are empty. Being a k-plex is hereditary, so each maximal set comes once."""
    found = []
    R, missing = [], {}

    def expand(P, X):
        if len(found) >= limit or len(R) + len(P) < size:
            return
        if not P and not X:
            if R and (not want_connected or connected(adj, R)):
                found.append(sorted(R))
            return
        P = list(P)
        while P:
            v = P.pop(0)
            own = 1
            for u in R:
                if v not in adj[u]:
                    missing[u] += 1
                    own += 1
            R.append(v)
            missing[v] = own
            expand([w for w in P if can_add(adj, R, missing, w, k)],
                   [w for w in X if can_add(adj, R, missing, w, k)])
            R.pop()
            del missing[v]
            for u in R:
                if v not in adj[u]:
                    missing[u] -= 1
            X = X + [v]

    expand(sorted(adj), [])
    return found


def main(argv):
    opts = dict(a[2:].split('=', 1) for a in argv if a.startswith('--') and '=' in a)
    start = time.time()
    adj = read_graph(opts['file'])
    kind = opts.get('type', 'connected')
    kplexes = enumerate_kplexes(adj, int(opts['k']), kind == 'connected',
                                int(opts.get('size', 0)), int(opts.get('num_of_kplex', 10 ** 18)))
    lines = ['[' + ','.join(str(v) for v in p) + ']' for p in kplexes]
    for line in lines:
        print(line)
    best = max(kplexes, key=len) if kplexes else []
    print('max:%d [%s]' % (len(best), ','.join(str(v) for v in best)))
    if 'output' in opts:
        with open(opts['output'] + '_' + kind, 'w') as out:
            out.writelines(line + '\n' for line in lines)
    print('Running time of the k-plex search in seconds: %.6f' % (time.time() - start))


if __name__ == '__main__':
    main(sys.argv[1:])
