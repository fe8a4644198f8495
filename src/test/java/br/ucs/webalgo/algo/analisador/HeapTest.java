package br.ucs.webalgo.algo.analisador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * Trechos livres e ocupados da Heap que o malloc e o free de C usam: o trecho liberado volta para a
 * lista de livres no seu lugar e só se junta aos vizinhos encostados.
 */
public class HeapTest {

	/** Um inteiro, ou um vetor de inteiros com as posições 0..fim. */
	private static OTipo inteiros(int fim) {
		OTipo o = new OTipo(null, fim > 0, false, false);
		o.setTipo(19);
		if (fim > 0) {
			o.setInicioFim(0, fim);
		}
		return o;
	}

	@Test
	public void trechosLiberadosForaDeOrdemSoSeJuntamQuandoEncostam() {
		Heap heap = Heap.GetHeap();
		heap.resetaMemoria(12);
		MsgErro erro = new MsgErro();
		OTipo a = inteiros(0), b = inteiros(0), c = inteiros(0);
		for (OTipo o : new OTipo[] { a, b, c }) {
			o.setMemoriaAlocada(heap.alocaMemoria(o, erro));
		}
		heap.liberaMemoria(a, erro);
		heap.liberaMemoria(c, erro);
		assertNull(heap.alocaMemoria(inteiros(1), erro));
		heap.liberaMemoria(b, erro);
		assertEquals(0, heap.alocaMemoria(inteiros(2), erro).getEnderecoInicial());
		assertEquals(true, erro.status);
	}
}
